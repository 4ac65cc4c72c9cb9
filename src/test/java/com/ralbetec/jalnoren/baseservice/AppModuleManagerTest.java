package com.ralbetec.jalnoren.baseservice;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnoren.plugin.main.PluginMain;
import com.jalnoren.plugins.facade.PluginFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The application's registry: modules in the build that register themselves, found by name. */
@RunWith(RobolectricTestRunner.class)
public class AppModuleManagerTest {

    @Test
    public void modulesAreFoundByNameAndTypeOnlyWhenRegistered() {
        Object main = PluginFacade.getPlugin("Main");
        assertTrue(main instanceof PluginMain);
        assertSame(main, AppModuleManager.get().getModule("Main", PluginMain.class));
        assertNull(AppModuleManager.get().getModule("Main", String.class));
        // not in the build
        assertNull(PluginFacade.getPlugin("MemberCenter"));
        // in the build, but leaves itself out (Unity is off)
        assertNull(PluginFacade.getPlugin("Unity3d"));
    }
}
