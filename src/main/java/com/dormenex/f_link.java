package com.dormenex;

public class f_link {
    // root URL of the Firebase database, ending in "/"; set by the F_LINK setting
    public static String link = System.getenv("F_LINK");
}
