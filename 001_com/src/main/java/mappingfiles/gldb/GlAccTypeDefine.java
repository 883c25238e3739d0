/*
 * Serializable holder for four values, with one constructor that takes all four. The type_xml
 * payload is kept as a raw byte array.
 */
package mappingfiles.gldb;

import java.io.Serializable;

public class GlAccTypeDefine implements Serializable{
	private String chr_id;
	private String st_id;
	private String acc_kind;
	/**
	 * The array reference is stored and returned as given, so later changes the caller makes to
	 * that array show through this object.
	 */
	private byte[] type_xml;
	public GlAccTypeDefine(String chr_id, String st_id, String acc_kind,
			byte[] type_xml) {
		this.chr_id = chr_id;
		this.st_id = st_id;
		this.acc_kind = acc_kind;
		this.type_xml = type_xml;
	}
	public String getAcc_kind() {
		return acc_kind;
	}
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
	public byte[] getType_xml() {
		return type_xml;
	}
	public void setType_xml(byte[] type_xml) {
		this.type_xml = type_xml;
	}
	
	
}
