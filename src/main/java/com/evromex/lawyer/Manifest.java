package com.evromex.lawyer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest { 
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.evromex.lawyer.permission.MIPUSH_RECEIVE";
  }
}
