/*
 * Voucher type service that sends every persistence call to the injected IVoucherTypeDAO and keeps
 * two in-memory caches on the instance: types by id string, and type lists by set id. Reads fill
 * the caches on a miss, while delete and update adjust cached entries after the DAO call, using
 * the session's current set for the list cache. Lookup by type name bypasses both caches.
 */
package com.milatec.gl.configmanage.voutype.bs;

import com.milatec.gl.configmanage.voutype.dao.IVoucherTypeDAO;
import com.milatec.gl.configmanage.voutype.dto.VoucherTypeDTO;
import com.milatec.gl.configmanage.voutype.ibs.ITypeService;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 凭证字（类型）service实现对象
 * */
public class TypeServiceImpl
  implements ITypeService
{
  private IVoucherTypeDAO typeDAO;

  public void setTypeDAO(IVoucherTypeDAO typeDAO)
  {
    this.typeDAO = typeDAO;
  }
  
  /**
   * Keys are String.valueOf(typeId), so int ids are converted before every lookup.
   */
  private Map mapTypeIdToDTO = new HashMap();

  /**
   * Stores the same list object handed to callers, so a caller's changes to it show up in the
   * cache.
   */
  private Map mapSetIdToListOfDTO = new HashMap();

  public void deleteVoucherType(VoucherTypeDTO dto)
    throws Exception
  {
    this.typeDAO.deleteVoucherType(dto);
    
    if (this.mapTypeIdToDTO.containsKey(String.valueOf(dto.getTypeId())))
    {
      this.mapTypeIdToDTO.remove(String.valueOf(dto.getTypeId()));
    }

    // The list cache is adjusted for the session's set, not the DTO's stId.
    String stId = SessionUtil.getUserInfoContext().getSetID();

    List list = (List)this.mapSetIdToListOfDTO.get(stId);

    // Matching here and in indexOf below uses VoucherTypeDTO.equals.
    if (list != null && list.contains(dto))
      list.remove(dto);
  }

  public VoucherTypeDTO loadVoucherTypeById(int typeId)
    throws Exception
  {
    VoucherTypeDTO dto = null;
    if (this.mapTypeIdToDTO.containsKey(String.valueOf(typeId)))
    {
      dto = (VoucherTypeDTO)this.mapTypeIdToDTO.get(String.valueOf(typeId));
    }
    else {
      // A null result is not cached, so an unknown id reaches the DAO on every call.
      dto = this.typeDAO.loadVoucherTypeById(typeId);
      if (dto != null)

        this.mapTypeIdToDTO.put(String.valueOf(dto.getTypeId()), dto);
//按typeid索引类型
    }

    return dto;
  }

  public List loadVoucherTypesByStId(String stId)
    throws Exception
  {
    List list = null;
    if (this.mapSetIdToListOfDTO.containsKey(stId))
    {
      list = (List)this.mapSetIdToListOfDTO.get(stId);
    }
    else {
      list = this.typeDAO.loadVoucherTypesByStId(stId);

      // Null or empty results are not cached, so such sets are queried again on each call.
      if ((list != null) && (list.size() > 0))
      {
        this.mapSetIdToListOfDTO.put(stId, list);
      }
    }
    return list;
  }
  //存储
  public void saveVoucherType(VoucherTypeDTO dto)
    throws Exception
  {
    String stId = dto.getStId();
    this.typeDAO.saveVoucherType(dto);

    List list = (List)this.mapSetIdToListOfDTO.get(stId);
    if (list == null) {
      list = new ArrayList();
    }

    list.add(dto);
  }

  public void updateVoucherType(VoucherTypeDTO dto)
    throws Exception
  {
    this.typeDAO.updateVoucherType(dto);

    // The id cache entry is replaced only when one is already cached.
    if (this.mapTypeIdToDTO.containsKey(String.valueOf(dto.getTypeId())))
    {
      this.mapTypeIdToDTO.put(String.valueOf(dto.getTypeId()), dto);
    }

    String stId = SessionUtil.getUserInfoContext().getSetID();

    List list = (List)this.mapSetIdToListOfDTO.get(stId);

    if (list != null) {
      int index = list.indexOf(dto);
      if (index >= 0)
        list.set(index, dto);
    }
  }

  public List loadVoucherTypeByTypeName(String typeName, String stId)
    throws Exception
  {
    // Always goes to the DAO; neither cache is read or filled.
    return this.typeDAO.loadVoucherTypeByTypeName(typeName, stId);
  }
}
