/*
 * Reports the program's fixed version string.
 */
package com.fenvilix;

public class Version {
    public String getVersion() {
        return "2.0.0.0";
    }
}
