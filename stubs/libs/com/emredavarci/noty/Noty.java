// Stand-in for the com.emredavarci.noty library. The app only declares a field of this type and
// never creates or calls it, so the class has no members.
package com.emredavarci.noty;

public class Noty {
}
