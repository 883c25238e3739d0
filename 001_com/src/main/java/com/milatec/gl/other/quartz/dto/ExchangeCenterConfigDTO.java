/*
 * Holds the settings for receiving data files from an exchange. These are host, port and login, an
 * app code and a data-type value, and flags for encryption and backup. It also keeps paths for
 * accepted, encrypted, backup and mistake files, three strings named as XPaths, and a map relating
 * XML to DTOs. It is a plain bean: nothing here reads, checks or derives any value.
 */
package com.milatec.gl.other.quartz.dto;

import java.util.HashMap;
import java.util.Map;

public class ExchangeCenterConfigDTO {

	private String ip;

	/**
	 * Port is a primitive int, so an unset port reads as 0, never null.
	 */
	private int port;

	private String userName;

	private String passWord;

	private String appCode;
	
	private String dataTypeValue;

	/**
	 * These three flags default to false until a setter is called.
	 */
	private boolean acceptFileIsEncrypt;

	private boolean parseFileIsBackUp;

	private boolean backupFileIsEncrypt;

	private String acceptFilePath;

	private String acceptEncryptFilePath;

	private String backupFilePath;
	
	private String mistakeFilePath;

	private String dataTypeXpath;

	private String sendTimeXpath;

	private String xmlXpath;

	/**
	 * The map starts as an empty HashMap, so the getter returns null only if null was passed to
	 * the setter. The getter hands back the live map, so entries a caller puts there change this
	 * configuration.
	 */
	private Map XMLAndDTORelationMap = new HashMap();

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getDataTypeValue() {
		return dataTypeValue;
	}

	public void setDataTypeValue(String dataTypeValue) {
		this.dataTypeValue = dataTypeValue;
	}

	public boolean getAcceptFileIsEncrypt() {
		return acceptFileIsEncrypt;
	}

	public void setAcceptFileIsEncrypt(boolean acceptFileIsEncrypt) {
		this.acceptFileIsEncrypt = acceptFileIsEncrypt;
	}

	public boolean getParseFileIsBackUp() {
		return parseFileIsBackUp;
	}

	public void setParseFileIsBackUp(boolean parseFileIsBackUp) {
		this.parseFileIsBackUp = parseFileIsBackUp;
	}

	public boolean getBackupFileIsEncrypt() {
		return backupFileIsEncrypt;
	}

	public void setBackupFileIsEncrypt(boolean backupFileIsEncrypt) {
		this.backupFileIsEncrypt = backupFileIsEncrypt;
	}

	public String getAcceptFilePath() {
		return acceptFilePath;
	}

	public void setAcceptFilePath(String acceptFilePath) {
		this.acceptFilePath = acceptFilePath;
	}

	public String getAcceptEncryptFilePath() {
		return acceptEncryptFilePath;
	}

	public void setAcceptEncryptFilePath(String acceptEncryptFilePath) {
		this.acceptEncryptFilePath = acceptEncryptFilePath;
	}

	public String getBackupFilePath() {
		return backupFilePath;
	}

	public void setBackupFilePath(String backupFilePath) {
		this.backupFilePath = backupFilePath;
	}

	public String getMistakeFilePath() {
		return mistakeFilePath;
	}

	public void setMistakeFilePath(String mistakeFilePath) {
		this.mistakeFilePath = mistakeFilePath;
	}

	public String getDataTypeXpath() {
		return dataTypeXpath;
	}

	public void setDataTypeXpath(String dataTypeXpath) {
		this.dataTypeXpath = dataTypeXpath;
	}

	public String getSendTimeXpath() {
		return sendTimeXpath;
	}

	public void setSendTimeXpath(String sendTimeXpath) {
		this.sendTimeXpath = sendTimeXpath;
	}

	public String getXmlXpath() {
		return xmlXpath;
	}

	public void setXmlXpath(String xmlXpath) {
		this.xmlXpath = xmlXpath;
	}

	public Map getXMLAndDTORelationMap() {
		return XMLAndDTORelationMap;
	}

	/**
	 * Replaces the map reference itself. Entries are not copied, and the earlier map is dropped.
	 */
	public void setXMLAndDTORelationMap(Map andDTORelationMap) {
		XMLAndDTORelationMap = andDTORelationMap;
	}

}
