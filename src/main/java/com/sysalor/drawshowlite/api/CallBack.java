/*
 * Generic result callback: either one success value or a failure object.
 */
package com.sysalor.drawshowlite.api;

public interface CallBack<T>{
	void succecc(T result);

	void failure(Object error);
}
