package com.ralbetec.android.game.bean;

/** One program's price policy in the answer of MiniProgram/Policy/Get, handed on to the host as is. */
public class MiniProgramPriceInfoBean {
}
