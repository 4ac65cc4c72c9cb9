package com.ralbetec.jalnoren.pc.core;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu entry of the parent centre: its title, icon and menu id, and the tabs (fragments) it
 * shows. The centre tells each unit when it is created and resumed.
 */
public abstract class BaseMenuUnit {

    /** One tab of a unit: its position, tag and fragment class. */
    public static class TabFragmentInfo<T extends Fragment> {
        private final int index;
        private final String tag;
        private final Class<T> fragmentClass;

        public TabFragmentInfo(int index, String tag, Class<T> fragmentClass) {
            this.index = index;
            this.tag = tag;
            this.fragmentClass = fragmentClass;
        }

        public int getIndex() {
            return index;
        }

        public String getTag() {
            return tag;
        }

        public Class<T> getFragmentClass() {
            return fragmentClass;
        }

        public T newFragment() {
            try {
                return fragmentClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + fragmentClass.getName(), e);
            }
        }
    }

    private final String title;
    private final List<TabFragmentInfo<?>> tabs = new ArrayList<>();

    public BaseMenuUnit(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addTabInfo(TabFragmentInfo<?> info) {
        tabs.add(info);
    }

    public List<TabFragmentInfo<?>> getTabInfos() {
        return tabs;
    }

    public abstract int getTitleResID();

    public abstract int getIconResID();

    public abstract int getMenuID();

    public void onMainCreate(Context context) {
    }

    public void onMainResume(Context context) {
    }
}
