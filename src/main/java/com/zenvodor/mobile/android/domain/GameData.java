/*
 * Five strings describing the player's role and zone. Each setter stores its argument unchecked
 * and each getter returns it, so a field reads null until it is set.
 */
package com.zenvodor.mobile.android.domain;

/**
 * The player's role and zone, as the game reports them.
 */
public class GameData {
	private String roleId;
	private String roleName;
	/**
	 * The level is kept as text: the tests pass "12", not a number.
	 */
	private String roleLevel;
	private String zoneId;
	private String zoneName;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
