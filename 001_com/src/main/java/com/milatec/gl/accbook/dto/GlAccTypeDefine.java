/*
 * Serializable bean describing a user-defined account book type: three string identifiers plus
 * condition attributes held as raw bytes in type_xml. It can be built empty and filled through
 * setters, or built in one step by the four-argument constructor; neither path validates its
 * input.
 */
package com.milatec.gl.accbook.dto;

import java.io.Serializable;

/**
 * 用户定义帐簿信息实体类。
 *
 */
public class GlAccTypeDefine implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
   * 帐套编码
   */
  private String chr_id;
  /**
   * 科目性质类别Id（脱离）
   */
  private String st_id;
  /**
   * 帐簿类别Id（须不重复）
   */
  private String acc_kind;
  
  /**
   * 帐簿类别条件属性
   */
  private byte[] type_xml;

  public GlAccTypeDefine() {

  }

  public GlAccTypeDefine(String chr_id, String st_id, String acc_kind,
		  byte[] type_xml) {
    this.chr_id = chr_id;
    this.st_id = st_id;
    this.acc_kind = acc_kind;
    this.type_xml = type_xml;
    }

  /**
   * getAcc_kind: 获取帐簿类别Id
   *
   * @return String 帐簿类别Id
   */
  public String getAcc_kind() {
    return acc_kind;
  }

  /**
   * setAcc_kind
   *
   * @param acc_kind String
   */
  public void setAcc_kind(String acc_kind) {
    this.acc_kind = acc_kind;
  }

  public String getChr_id() {
    return chr_id;
  }

  public void setChr_id(String chr_id) {
    this.chr_id = chr_id;
  }

  public String getSt_id() {
    return st_id;
  }

  public void setSt_id(String st_id) {
    this.st_id = st_id;
  }

  /**
   * Returns the stored array itself, not a copy, so edits made by the caller change this object's
   * condition data.
   */
  public byte[] getType_xml() {
    return type_xml;
  }

  public void setType_xml(byte[] type_xml) {
    this.type_xml = type_xml;
  }

}
