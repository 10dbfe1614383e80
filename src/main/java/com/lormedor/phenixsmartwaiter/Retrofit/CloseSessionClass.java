package com.lormedor.phenixsmartwaiter.Retrofit;

/**
 * Reply of the logout call. Callers read nothing from it.
 */
public class CloseSessionClass {
}
