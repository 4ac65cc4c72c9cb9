/*
 * Pairs an int state code with an untyped argument object; both setters return this, so a state
 * can be built in one expression.
 */
package com.ralbetec.android.game.adapter.video.bean;

public class VideoStateBean {

    private int stateWhat;
    private Object stateArgs;

    public int getStateWhat() {
        return stateWhat;
    }

    public VideoStateBean setStateWhat(int stateWhat) {
        this.stateWhat = stateWhat;
        return this;
    }

    public Object getStateArgs() {
        return stateArgs;
    }

    public VideoStateBean setStateArgs(Object stateArgs) {
        this.stateArgs = stateArgs;
        return this;
    }
}
