/*
 * Carries one relation header's string values plus a map from primary element id to a List of
 * secondary ids, the shape saveRelations reads. Fields are held by plain getters and setters.
 * copyDTO builds a new instance from its argument with a shallow clone of that map.
 */
package com.milatec.gl.core.server.relation.dto;

import java.util.HashMap;
import java.util.Map;

public class RelationDTO {

	private String relationID;

	private String relationCode;

	private String perEleName;

	private String secEleName;

	private String stID;

	private String setYear;

	/**
	 * Starts as an empty HashMap; setRelationMap can replace it with any Map or null.
	 */
	private Map relationMap = new HashMap(); // String , List

	public String getPerEleName() {
		return perEleName;
	}

	public void setPerEleName(String perEleName) {
		this.perEleName = perEleName;
	}

	public String getRelationCode() {
		return relationCode;
	}

	public void setRelationCode(String relationCode) {
		this.relationCode = relationCode;
	}

	public String getRelationID() {
		return relationID;
	}

	public void setRelationID(String relationID) {
		this.relationID = relationID;
	}

	public Map getRelationMap() {
		return relationMap;
	}

	public void setRelationMap(Map relationMap) {
		this.relationMap = relationMap;
	}

	public String getSecEleName() {
		return secEleName;
	}

	public void setSecEleName(String secEleName) {
		this.secEleName = secEleName;
	}

	public String getSetYear() {
		return setYear;
	}

	public void setSetYear(String setYear) {
		this.setYear = setYear;
	}

	public String getStID() {
		return stID;
	}

	public void setStID(String stID) {
		this.stID = stID;
	}

	/**
	 * 复制
	 */
	public RelationDTO copyDTO(RelationDTO relationdto) {
		// Reads only the argument, never this instance.
		RelationDTO resultDTO = new RelationDTO();
		resultDTO.setRelationID(relationdto.getRelationID());
		resultDTO.setPerEleName(relationdto.getPerEleName());
		resultDTO.setSecEleName(relationdto.getSecEleName());
		resultDTO.setStID(relationdto.getStID());
		resultDTO.setSetYear(relationdto.getSetYear());
		resultDTO.setRelationCode(relationdto.getRelationCode());
		// A map that is not a HashMap throws ClassCastException, and a null map throws
		// NullPointerException. Only the map is cloned, so both DTOs share the same List values.
		resultDTO.setRelationMap((Map) ((HashMap) relationdto.getRelationMap())
				.clone());
		return resultDTO;
	}

}
