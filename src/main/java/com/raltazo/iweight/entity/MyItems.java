package com.raltazo.iweight.entity;

import android.graphics.drawable.Drawable;

/** One row of the My tab. */
public class MyItems {
    public Drawable icon;
    public String title;
    public String value;
}
