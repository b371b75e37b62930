/*
 * Keeps per-tutorial drawing settings in one JSONObject that is read from and written to a file
 * keyed by tutorial id, and partly exchanged through Intent extras. Getters read with optX
 * defaults, so absent keys do not throw, except valueOf on a stored name that matches no enum
 * constant. Setters write straight into the same object. Typical use is load or loadFromIntent
 * first, then setters, then save(String) to persist the whole object or save(Intent) to pass on
 * only the lesson flag and id.
 */
package com.sysalor.drawshowlite.engine;

import android.content.Intent;
import android.util.Log;

import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rhcad.touchvg.view.BaseGraphView;

public class AdditionInfo {
    private static final String TAG = "AdditionInfo";

    /**
     * Starts empty, so every getter returns its default until load, loadFromIntent or a setter
     * fills it.
     */
    private JSONObject data = new JSONObject();

    public int getBgSid() {
        return data.optInt("mBgSid", 0);
    }

    public JSONObject getData() {
        return data;
    }

    public int getMaterialType() {
        return data.optInt("materialType");
    }

    public BaseGraphView.Orientation getOrientation() {
        // Defaults to vertical when the key is absent; a stored name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        return BaseGraphView.Orientation.valueOf(data.optString("orientation", BaseGraphView.Orientation.vertical.name()));
    }

    public int getPartIndex() {
        return data.optInt("mPartIndex", -1);
    }

    public ActionSelectType getSelectType() {
        // The default depends on another key: with no stored select type, a lessons session yields
        // STUDENT and any other yields NEW.
        return ActionSelectType.valueOf(data.optString("mEditToolSelectType", isFromLessons() ? ActionSelectType.STUDENT.name() : ActionSelectType.NEW.name()));
    }

    public int getTutorialId() {
        return data.optInt("tutorialId", -1);
    }

    public String getTutorialPath() {
        return data.optString("tutorialPath", null);
    }

    public boolean isFromLessons() {
        return data.optBoolean("isFromLessons", false);
    }

    /**
     * Content that is null, empty or not valid JSON leaves the current data untouched; only a
     * successful parse replaces the whole object, dropping any values set earlier.
     */
    public void load(String tutorialId) {
        String json = FileUtil.readFile(IOHelper.getAdditionalInfoFilePath(tutorialId));

        if (json != null && !json.isEmpty()) {
            try {
                data = new JSONObject(json);
            } catch (JSONException e) {
                Log.e(TAG, "loadTutorialInfo: ", e);
            }
        }
    }

    /**
     * Merges rather than replaces: a false flag, an id of 0 or below, or a missing path writes
     * nothing, so values already in data survive; e.g. extras with tutorialId 0 keep whatever id
     * was loaded, and getTutorialId still returns -1 if none was.
     */
    public void loadFromIntent(Intent intent) throws JSONException {
        boolean isFromLessons = intent.getBooleanExtra("isFromLessons", false);
        int tutorialId = intent.getIntExtra("tutorialId", -1);
        String tutorialPath = intent.getStringExtra("tutorialPath");

        if (isFromLessons) {
            data.put("isFromLessons", isFromLessons);
        }

        if (tutorialId > 0) {
            data.put("tutorialId", tutorialId);
        }

        if (tutorialPath != null) {
            data.put("tutorialPath", tutorialPath);
        }
    }

    /**
     * Only the lesson flag and tutorial id are passed; the id goes as -1 when unset, which
     * loadFromIntent on the receiving side ignores.
     */
    public void save(Intent intent) {
        intent.putExtra("isFromLessons", isFromLessons());
        intent.putExtra("tutorialId", getTutorialId());
    }

    /**
     * Writes the full JSON, including every key set so far, to the same path that load reads for
     * this id.
     */
    public void save(String tutorialId) {
        FileUtil.writeFile(IOHelper.getAdditionalInfoFilePath(tutorialId), data.toString());
    }

    public void setBgSid(int bgSid) {
        try {
            data.put("mBgSid", bgSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setMaterialType(int materialType) {
        try {
            data.put("materialType", materialType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOrientation(BaseGraphView.Orientation orientation) {
        try {
            data.put("orientation", orientation.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setPartIndex(int partIndex) {
        try {
            data.put("mPartIndex", partIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setSelectType(ActionSelectType selectType) {
        try {
            data.put("mEditToolSelectType", selectType.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
