/*
 * Annotation kept only in source, holding nine int constants from 0 to 8.
 */
package com.ralbetec.jalnoren.account.base.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccountIntDef {
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
    int VALUE_5 = 5;
    int VALUE_6 = 6;
    int VALUE_7 = 7;
    int VALUE_8 = 8;
}
