/*
 * Declares the app's custom permission name as a string constant.
 */
package com.lornera.aploma;

public final class Manifest
{
public static final class permission
{
public static final String C2D_MESSAGE = "com.lornera.aploma.permission.C2D_MESSAGE";
}
}
