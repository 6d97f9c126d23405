/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataSet {
	private ObjectTracker mTracker;
	private ArrayList<Trackable> mTrackables = new ArrayList<Trackable>();

	DataSet(ObjectTracker tracker) {
		mTracker = tracker;
	}

	/**
	 * Reads the dataset XML at path in the app's assets: one ImageTarget per element, with its
	 * name and its size "width height". False when it can't be read.
	 */
	public boolean load(String path, int storageType) {
		try (InputStream in = Vuforia.sActivity.getAssets().open(path)) {
			NodeList targets = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(in).getElementsByTagName("ImageTarget");
			for (int i = 0; i < targets.getLength(); i++) {
				Element target = (Element) targets.item(i);
				String[] size = target.getAttribute("size").trim().split("\\s+");
				mTrackables.add(new ImageTarget(target.getAttribute("name"),
						new Vec2F(Float.parseFloat(size[0]), Float.parseFloat(size[1]))));
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public int getNumTrackables() {
		return mTrackables.size();
	}

	public Trackable getTrackable(int index) {
		return mTrackables.get(index);
	}

	public boolean isActive() {
		return mTracker.getActiveDataSet() == this;
	}
}
