/*
 * Holds whether a refresh is running, so a recreated list screen can show it again.
 */
package com.mivorio.dev19570.app187764;

/**
 * State of a list screen that must outlive the screen's recreation (rotation): whether a
 * refresh is running.
 */
public abstract class Presenter {

    boolean refreshing;
}
