/*
 * Adds a debug page to the DebugSystem with three buttons. One opens the video album screen
 * through VideoAlbumFacade with fixed test arguments. The other two launch the system settings and
 * Wi-Fi settings screens by intent, started from the application context.
 */
package com.jalnoren.plugin.videoalbum.manager;

import android.content.Intent;
import android.provider.Settings;

import com.jalnoren.plugins.facade.VideoAlbumFacade;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.ds.base.DebugSystem;
import com.ralbetec.jalnoren.ds.base.page.DebugPage;
import com.ralbetec.jalnoren.ds.base.widget.DebugButton;

public class VideoAlbumMenu {

    public static void showAlbumMenu() {
        DebugPage menu = new DebugPage("奇妙屋-动画模块", "奇妙屋-动画模块") {
            @Override
            public void initItems() {
                addItem(new DebugButton("进入动画界面") {
                    @Override
                    public void onClick() {
                        // The arguments are literals, so this button always opens the same album
                        // with the same title.
                        VideoAlbumFacade.Companion.showVideoAlbum("115",
                                "01002",
                                "测试专辑测试专辑测试专辑测试专辑测试专辑",
                                1);
                    }
                });
                addItem(new DebugButton("打开设置") {
                    @Override
                    public void onClick() {
                        // Uses the standard Settings action, so the screen shown is the system
                        // settings app.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        AppContextHolder.getContext().startActivity(intent);
                    }
                });
                addItem(new DebugButton("打开WIFI") {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        AppContextHolder.getContext().startActivity(intent);
                    }
                });
            }
        };
        // Each call constructs a new page and hands it to addPage; the buttons are reachable only
        // once the page is registered here.
        DebugSystem.getInstance().addPage(menu);
    }
}
