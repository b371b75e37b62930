/*
 * Extraction progress hooks: before starting, a running entry count, and a final result.
 */
package com.sysalor.drawshowlite.interfaces;

public interface UnzipInterface {
    void doInBackground(int count);

    void onPostExecute(boolean result);

    void onPreExecute();
}
