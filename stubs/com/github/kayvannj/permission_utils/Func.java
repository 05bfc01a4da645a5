// Stand-in for com.github.kayvannj.permission_utils (not served here), written from this
// project's calls only.
package com.github.kayvannj.permission_utils;

/**
 * The action that runs once every asked permission is granted.
 */
public abstract class Func {
    protected abstract void call();
}
