package com.lormedor.phenixsmartwaiter.Retrofit;

/**
 * One entry of the drive-thru sections reply. Nothing reads it.
 */
public class DriveHallResult {
}
