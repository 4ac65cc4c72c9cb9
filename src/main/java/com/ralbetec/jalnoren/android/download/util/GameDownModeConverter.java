/*
 * Maps DownloadInfo.GameDownMode to and from an INTEGER column for the xUtils database layer: the
 * mode's value() is stored, and GameDownMode.valueOf rebuilds the mode from the int read at the
 * cursor index.
 */
package com.ralbetec.jalnoren.android.download.util;

import android.database.Cursor;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.sqlite.ColumnDbType;

/**
 * 游戏下载模式转换器
 */
public class GameDownModeConverter implements ColumnConverter<DownloadInfo.GameDownMode> {
    @Override
    public DownloadInfo.GameDownMode getFieldValue(Cursor cursor, int index) {
        return DownloadInfo.GameDownMode.valueOf(cursor.getInt(index));
    }

    @Override
    public Object fieldValue2DbValue(DownloadInfo.GameDownMode fieldValue) {
        return fieldValue.value();
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
