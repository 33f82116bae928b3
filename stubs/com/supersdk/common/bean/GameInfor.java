// Stand-in for the channel SDK's game/role record: the setters the game calls, the getters the
// SDK stand-in reads, and a toString listing every value.
package com.supersdk.common.bean;

public class GameInfor {
    private String service_id, service_name, role_type, role_id, role_name, role_level, describe,
            money, experience, vip, partyName, role_time, power_value;

    public String getService_id() { return service_id; }
    public String getRole_id() { return role_id; }

    public void setService_id(String v) { service_id = v; }
    public void setService_name(String v) { service_name = v; }
    public void setRole_type(String v) { role_type = v; }
    public void setRole_id(String v) { role_id = v; }
    public void setRole_name(String v) { role_name = v; }
    public void setRole_level(String v) { role_level = v; }
    public void setDescribe(String v) { describe = v; }
    public void setMoney(String v) { money = v; }
    public void setExperience(String v) { experience = v; }
    public void setVip(String v) { vip = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setRole_time(String v) { role_time = v; }
    public void setPower_value(String v) { power_value = v; }

    @Override
    public String toString() {
        return "service_id=" + service_id + " service_name=" + service_name + " role_type=" + role_type
                + " role_id=" + role_id + " role_name=" + role_name + " role_level=" + role_level
                + " describe=" + describe + " money=" + money + " experience=" + experience + " vip=" + vip
                + " partyName=" + partyName + " role_time=" + role_time + " power_value=" + power_value;
    }
}
