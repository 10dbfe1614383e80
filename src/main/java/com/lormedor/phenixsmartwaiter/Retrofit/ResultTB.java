package com.lormedor.phenixsmartwaiter.Retrofit;

/**
 * One entry of the unused closeTable reply. Nothing reads it.
 */
public class ResultTB {
}
