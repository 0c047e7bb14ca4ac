package com.raltazo.iweight.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Configs {
    /**
     * Body values the home screen shows, by code: 0 BMI, 1 body fat, 2 subcutaneous fat, 3 visceral
     * fat, 4 water, 5 muscle, 6 bone, 7 BMR, 8 protein, 9 body age. Stored as text under SP
     * "DEFAULT_SHOW_ITEMS" (DataUtils.list2str).
     */
    public static final List<Integer> DEFAULT_SHOW_ITEMS = Collections.unmodifiableList(Arrays.asList(0, 1, 4, 5, 6, 7));

    /** Scale names by the DID a type-15 scale broadcasts; [0] also serves unknown DIDs. */
    public static final String[] DID_DEVICE_NAME = {"Smart Scale", "Body Fat Scale", "Weight Scale", "Baby Scale"};
}
