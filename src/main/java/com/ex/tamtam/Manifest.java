/*
 * Holds the app-specific C2D_MESSAGE permission name for GCM cloud-to-device messages.
 */
package com.ex.tamtam;

public final class Manifest 
{
    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.ex.tamtam.permission.C2D_MESSAGE";
    }
}
