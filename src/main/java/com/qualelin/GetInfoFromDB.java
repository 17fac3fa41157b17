/*
 * Reads the offline station list, a JSON array in stations.json in the TrueMapCache folder of
 * external storage, and returns the imageId of one entry. LDTVActivity uses entry 0 to choose the
 * picture it opens first.
 */
package com.qualelin;

import android.os.Environment;

import com.qualelin.TV.Exception.TrueMapException;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 离线数据: the station list (stations.json) in the TrueMapCache folder
 */
public class GetInfoFromDB {
	/**
	 * The image id at that index of the offline station list.
	 */
	public static String getOneImageID(int index) throws TrueMapException {
		File stations = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/TrueMapCache", "stations.json");
		try {
			// The file is read and parsed again on every call. An index outside the array, or an
			// entry without imageId, makes the JSON calls throw. A missing file fails the read.
			return new JSONArray(new String(Files.readAllBytes(stations.toPath()),
					StandardCharsets.UTF_8)).getJSONObject(index).getString("imageId");
		} catch (IOException | JSONException e) {
			throw new TrueMapException(e.toString());
		}
	}
}
