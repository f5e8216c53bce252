package com.valvivio.video.bean.socket;

import java.util.List;

public class GuardianUpgradeEntity {
    private String name;
    private List<String> privileges;
    private String message;

    public String getName() {
        return name;
    }

    public List<String> getPrivileges() {
        return privileges;
    }

    public String getMessage() {
        return message;
    }
}
