/*
 * Represents a game as fastjson fills it: app id, package name, name, picture, description, and
 * its tasks from "tasks". gameTasks holds ScoreGameTaskBean entries, each with its own status.
 * gameTasks is null when the reply has no tasks key.
 */
package tv.douyu.scoreconversion.api.jsonbean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** A game whose tasks give points. */
public class ScoreGameBean implements Serializable {
    @JSONField(name = "app_id")
    private String appId;
    @JSONField(name = "pkg_name")
    private String pkgName;
    @JSONField(name = "game_name")
    private String gameName;
    @JSONField(name = "game_pic")
    private String gamePic;
    @JSONField(name = "game_content")
    private String gameContent;
    /**
     * The JSON key is "tasks" while the field is gameTasks, so renaming the field keeps working
     * because the annotation fixes the key.
     */
    @JSONField(name = "tasks")
    private List<ScoreGameTaskBean> gameTasks;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGamePic() {
        return gamePic;
    }

    public void setGamePic(String gamePic) {
        this.gamePic = gamePic;
    }

    public String getGameContent() {
        return gameContent;
    }

    public void setGameContent(String gameContent) {
        this.gameContent = gameContent;
    }

    public List<ScoreGameTaskBean> getGameTasks() {
        return gameTasks;
    }

    public void setGameTasks(List<ScoreGameTaskBean> gameTasks) {
        this.gameTasks = gameTasks;
    }

}
