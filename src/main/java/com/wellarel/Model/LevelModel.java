/*
 * Level reply: status flag, message and a list of level-total rows, reading null when never set.
 */
package com.wellarel.Model;

import java.util.List;

public class LevelModel {
    private boolean status;
    private String message;
    private List<LevelDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LevelDataModel> getData() {
        return data;
    }
}
