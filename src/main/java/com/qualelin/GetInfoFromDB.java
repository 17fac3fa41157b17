package com.qualelin;

import com.qualelin.TV.Exception.TrueMapException;

/**
 * 离线数据
 */
public class GetInfoFromDB {
	public static String getOneImageID(int index) throws TrueMapException {
		throw new TrueMapException("no offline data");
	}
}
