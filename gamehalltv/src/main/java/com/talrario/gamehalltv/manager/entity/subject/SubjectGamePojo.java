package com.talrario.gamehalltv.manager.entity.subject;

import com.talrario.gamehalltv.manager.entity.PeripheralTag;
import java.io.Serializable;
import java.util.List;

public class SubjectGamePojo implements Serializable {

    private String equitypicUrl;
    private List<PeripheralTag> gameTagNewList;
    private String gameType;
    private String id;
    private String packageId;
    private String priImage;
    private String serviceName;
    private String subImage;
    private String verticalLogo;

    public String getEquitypicUrl() {
        return equitypicUrl;
    }

    public List<PeripheralTag> getGameTagNewList() {
        return gameTagNewList;
    }

    public String getGameType() {
        return gameType;
    }

    public String getId() {
        return id;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPriImage() {
        return priImage;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getVerticalLogo() {
        return verticalLogo;
    }
}
