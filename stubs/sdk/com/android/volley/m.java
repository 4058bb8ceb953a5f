// Stand-in for com.android.volley.m, the shrunk copy of Volley's log class inside the Xiaomi game-centre SDK
// (served by no registry): only its log tag, which AnonymousLoginTask logs under.
package com.android.volley;

public class m {
    public static String a = "Volley";
}
