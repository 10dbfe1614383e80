/*
 * Package-private integer constants, valued 1 to 4, naming four states: normal, error, complete
 * and typing.
 */
package me.torririo.ripplevalidatoredittext;

class UIMode {
    static final int NORMAL = 1;
    static final int ERROR = 2;
    static final int COMPLETE = 3;
    static final int TYPING = 4;
}
