/*
 * Builds the data for a per-user rights screen and saves its edits. Users come from the system
 * user service, minus one user type, sorted by code and linked to parents through three-character
 * code prefixes. Book sets come from the dictionary element "ST" and are marked selected from the
 * DAO's user-to-book-set rows. The getUserRight* methods expand a list of stored right rows into
 * one row per user, per role, per book set, or per book set and role, each choosing a stored row
 * through getRightDto and copying it. saveRight replaces a user's book-set links and right rows,
 * and getAllDataRight adds display names to every stored right row.
 */
package com.milatec.gl.configmanage.rightset.bs;

import com.milatec.gl.configmanage.rightset.dao.IRightSettingDAO;
import com.milatec.gl.configmanage.rightset.dto.RightSettingDTO;
import com.milatec.gl.configmanage.rightset.dto.StDTO;
import com.milatec.gl.configmanage.rightset.dto.UserDTO;
import com.milatec.gl.configmanage.rightset.dto.UserStDTO;
import com.milatec.gl.configmanage.rightset.ibs.IRightSetting;
import com.milatec.gl.core.server.dictionary.dto.CommonElementDto;
import com.milatec.gl.core.server.dictionary.ibs.IElementService;
import com.milatec.gl.core.util.PropertiesUtil;
import com.milatec.pf.framework.systemmanager.sysrole.ibs.ISysRole;
import com.milatec.pf.framework.systemmanager.sysuser.ibs.ISysUser;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RightSettingImpl implements IRightSetting {
    /**
     * DAO for right rows and user/book-set links; it and the three services below are only set
     * through setters and stay null until then, so they must be injected before any public method
     * runs.
     */
    private IRightSettingDAO rightSettingDao = null;
    // 得到账套组
    private IElementService dic = null;
    //  得到用户,取用户列表
    private ISysUser sysUser = null;
    //    得到角色
    private ISysRole sysRole = null;

    public static final String ELE_CODE = "ST";  //账套字段代码
    public static final int INDEX_0 = 0;
    /**
     * Value of user_type whose users getUserList leaves out.
     */
    public static final String USERFLAG = "2"; //管理内置用户
    public static final String BOOKSET_ID = "bookset_id";

    public RightSettingImpl() {
        super();
    }
    public void setRightSettingDao(IRightSettingDAO rightSettingDao) {
        this.rightSettingDao = rightSettingDao;
    }

    public void setDic(IElementService dic) {
        this.dic = dic;
    }

    public void setSysUser(ISysUser sysUser) {
        this.sysUser = sysUser;
    }

    public void setSysRole(ISysRole sysRole) {
        this.sysRole = sysRole;
    }

    /**
     * Converts every user record except those with user_type "2" into a UserDTO, sorts by
     * user_code and links parents. The result stays a flat list, and the tree exists only through
     * each DTO's parentDto.
     */
    public List getUserList() throws Exception {

        List userList = sysUser.getAllSysUsers();
        List result = new ArrayList();
        Map userMap = new HashMap();
        UserDTO userDto = null;
        XMLData data = null;
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                data = (XMLData) userList.get(i);
                //过虑掉 管理内置用户
                if (data.get("user_type") == USERFLAG
                    || data.get("user_type").equals(USERFLAG)) {
                    // Skipped records are never put in userMap either, so they can't become
                    // anyone's parent.
                    continue;
                }
                //UserDTO对象数据封装。
                userDto = (UserDTO) PropertiesUtil.getData(data, UserDTO.class);

                result.add(userDto);
                // Keyed by user_code; if two users share a code, the later DTO is the one found as
                // a parent.
                userMap.put(userDto.getUser_code(), userDto);
            }
        }
        //作树形结构
        //得到最高父对象，并做一颗树结构

        Collections.sort(result, new comp());
        //得到一个树形结构
        createElementTree(userMap, result);
        return result;
    }

    /**
     * Loads all roles on each call and returns the name of the first role with this role_id and
     * user_sys_id "002", or "" when none matches; callers drop any role that yields "".
     */
    private String getRole_name(String role_id) throws Exception {
        List allRole = sysRole.getAllSysRoles();
        for (int i = 0; allRole != null && i < allRole.size(); i++) {
            XMLData data = (XMLData) allRole.get(i);

            if (data.get("role_id").equals(role_id) && data.get("user_sys_id").equals("002")) {
                return (String) data.get("role_name");
            }
        }
        return "";
    }

    //私有构建树型结构
    private void createElementTree(Map userMap, List result) {
        // A code is read in three-character levels, and the parent code is the code minus its last
        // level: "001002003" (length 9, level 3) gives parent "001002". A code like "0010021"
        // (length 7, level 2) gives "001". Codes of three characters or fewer get no parent, and a
        // parent code not in userMap leaves parentDto unset.
        for (int i = 0; i < result.size(); i++) {
            UserDTO userDto = (UserDTO) result.get(i);
            String user_code = userDto.getUser_code();
            //当前节点user的级次
            int level = user_code.length() / 3;
            if (user_code.length() > 3 && level > 1) {
                String sub_code = user_code.substring(INDEX_0, (level - 1) * 3);

                UserDTO parentDto = (UserDTO) userMap.get(sub_code);
                if (parentDto != null) {
                    userDto.setParentDto(parentDto);
                }
            }
        }
    }

    /**
     * Makes one StDTO per ST element, with id chr_id and name "code name", e.g. code "01" and name
     * "Main" give "01 Main". isSelected is set when the user's link rows contain that book set id.
     */
    public List getBookSetList(String user_id) throws Exception {
        List result = new ArrayList();
        List bookSetList = dic.findEleSet("", ELE_CODE);
        List userStList = rightSettingDao.selectUserStRelation(user_id);
        if (bookSetList != null) {
            for (int i = 0; i < bookSetList.size(); i++) {
                CommonElementDto commonDto = (CommonElementDto) bookSetList.get(i);
                StDTO stDto = new StDTO();
                stDto.setBookSet_id(commonDto.getChr_id());
                stDto.setBookSet_name(commonDto.getChr_code() + " " + commonDto.getChr_name());
                String st_id = commonDto.getChr_id();
                if (userStList != null) {
                    for (int j = 0; j < userStList.size(); j++) {
                        XMLData data = (XMLData) userStList.get(j);
                        String bookSet_id = (String) data.get("bookset_id");
                        // Stops at the first matching link, so duplicate link rows don't change
                        // the result.
                        if (bookSet_id.equals(st_id)) {
                            stDto.setIsSelected(true);
                            break;
                        }
                    }
                }
                result.add(stDto);
            }
        }
        return result;
    }

    /**
     * Maps each DAO row for the user to a RightSettingDTO; a null DAO result gives an empty list.
     */
    public List getRight(String user_id) throws Exception {

        List rightList = rightSettingDao.getRight(user_id);
        List result = new ArrayList();
        XMLData data = null;
        RightSettingDTO rightSettingDTO = null;
        if (rightList != null) {
            for (int i = 0; i < rightList.size(); i++) {
                data = (XMLData) rightList.get(i);
                //对象属性封装
                rightSettingDTO = (RightSettingDTO) PropertiesUtil.getData(data, RightSettingDTO.class);
                result.add(rightSettingDTO);
            }
        }
        return result;
    }

    /**
     * Returns a single-element list for the user-level right. With no stored rows it holds a blank
     * DTO. Otherwise it holds a clone of the first stored row with the user id set and st_id and
     * role_id blanked, so the caller's row is not changed.
     */
    public List getUserRight(String user_id, List dataRightSet) throws Exception {
        List result = new ArrayList();
        if (dataRightSet == null || (dataRightSet != null && dataRightSet.size() == 0)) {
            result.add(new RightSettingDTO());
            return result;
        }
        RightSettingDTO dto = (RightSettingDTO) dataRightSet.get(INDEX_0);
        RightSettingDTO dtoClone = (RightSettingDTO) dto.clone();
        dtoClone.setUser_id(user_id);
        dtoClone.setSt_id("");
        dtoClone.setRole_id("");
        result.add(dtoClone);
        return result;
    }

    /**
     * Builds one row per role of the user, taking the first stored row with that role_id (empty
     * st_id in getRightDto). The book set fields are cleared. Roles whose name lookup gives "" are
     * dropped, and a null role list throws.
     */
    public List getUserRightByRole(String user_id, List dataRightList) throws Exception {
        List result = new ArrayList();
        List roleList = sysUser.findSysUserRoleByUserId(user_id);
        if (roleList == null) {
            throw new Exception("当前用户没有角色");
        }

        for (int i = 0; i < roleList.size(); i++) {
            XMLData data = (XMLData) roleList.get(i);
            String role_id = (String) data.get("role_id");
            RightSettingDTO dto = getRightDto("", role_id, dataRightList);
            RightSettingDTO cloneDto = (RightSettingDTO) dto.clone();
            cloneDto.setSt_id("");
            cloneDto.setSt_name("");
            cloneDto.setUser_id(user_id);
            if (!getRole_name(role_id).equals("")) {
                cloneDto.setRole_id(role_id);
                cloneDto.setRole_name(getRole_name(role_id));
                result.add(cloneDto);
            }
        }
        return result;
    }

    /**
     * Picks the stored row for a book set and/or role and returns a copy. A null list gives a
     * blank DTO. With both keys, rows are scanned in order and the first wins if it matches on the
     * keys it carries: both, book set only, or role only. Rows carrying neither key are passed
     * over. With only a role or only a book set, the first row equal on that key wins. No match
     * gives a blank DTO.
     */
    private RightSettingDTO getRightDto(String st_id, String role_id, List dataRightList) throws Exception {
        if (dataRightList == null) {
            return new RightSettingDTO();
        }
        // Example: for book set "S1" and role "R1" with rows [(S1, none), (S1, R1)], the first row
        // matches by book set alone and is returned before the exact row.
        if (st_id != "" && role_id != "") {
            for (int i = 0; i < dataRightList.size(); i++) {
                RightSettingDTO rightSettingDTO = (RightSettingDTO) dataRightList.get(i);
                if (!rightSettingDTO.getSt_id().equals("") && !rightSettingDTO.getRole_id().equals("")) {
                    if (rightSettingDTO.getSt_id().equals(st_id) && rightSettingDTO.getRole_id().equals(role_id)) {
                        return (RightSettingDTO) rightSettingDTO.clone();
                    }
                } else if (!rightSettingDTO.getSt_id().equals("") && rightSettingDTO.getRole_id().equals("")) {
                    if (rightSettingDTO.getSt_id().equals(st_id)) {
                        return (RightSettingDTO) rightSettingDTO.clone();
                    }
                } else if (rightSettingDTO.getSt_id().equals("") && !rightSettingDTO.getRole_id().equals("")) {
                    if (rightSettingDTO.getRole_id().equals(role_id)) {
                        return (RightSettingDTO) rightSettingDTO.clone();
                    }
                }
            }
        } else if (st_id == "" && role_id != "") {
            for (int i = 0; i < dataRightList.size(); i++) {
                RightSettingDTO rightSettingDTO = (RightSettingDTO) dataRightList.get(i);
                if (rightSettingDTO.getRole_id().equals(role_id)) {
                    return (RightSettingDTO) rightSettingDTO.clone();
                }
            }
        } else if (st_id != "" && role_id == "") {
            for (int i = 0; i < dataRightList.size(); i++) {
                RightSettingDTO rightSettingDTO = (RightSettingDTO) dataRightList.get(i);
                if (rightSettingDTO.getSt_id().equals(st_id)) {
                    return (RightSettingDTO) rightSettingDTO.clone();
                }
            }
        } else {
            // With neither key, the first stored row is copied, so an empty non-null list throws
            // IndexOutOfBoundsException here.
            return (RightSettingDTO) ((RightSettingDTO) dataRightList.get(INDEX_0)).clone();
        }

        return new RightSettingDTO();
    }

    /**
     * Builds one row per book set in bookSetList, matched by book set only. Role fields are
     * cleared, and user id, book set id and name are filled from the StDTO. A null list throws,
     * and an empty one gives an empty result.
     */
    public List getUserRightBySt(String user_id, List bookSetList, List dataRightList) throws Exception {
        List result = new ArrayList();
        if (bookSetList == null) {
            throw new Exception("当前用户没有被授权账套");
        }

        for (int i = 0; i < bookSetList.size(); i++) {
            StDTO stDto = (StDTO) bookSetList.get(i);
            RightSettingDTO rightDto = getRightDto(stDto.getBookSet_id(), "", dataRightList);
            RightSettingDTO rightClone = (RightSettingDTO) rightDto.clone();
            rightClone.setRole_id("");
            rightClone.setRole_name("");
            rightClone.setUser_id(user_id);
            rightClone.setSt_id(stDto.getBookSet_id());
            rightClone.setSt_name(stDto.getBookSet_name());
            result.add(rightClone);
        }
        return result;
    }

    /**
     * Builds the cross product of book sets and the user's roles: 2 book sets and 3 roles give up
     * to 6 rows, minus roles whose name lookup yields "". Each row is the copy from getRightDto,
     * filled in directly. A null book set or role list throws.
     */
    public List getUserRightByStRole(String user_id, List bookSetList, List dataRightList) throws Exception {
        List result = new ArrayList();
        if (bookSetList == null) {
            result.add(new RightSettingDTO());
            throw new Exception("当前用户没有被授权账套");
        }
        List roleList = sysUser.findSysUserRoleByUserId(user_id);
        if (roleList == null) {
            throw new Exception("当前用户没有被授予角色");
        }
        for (int i = 0; i < bookSetList.size(); i++) {
            StDTO stDto = (StDTO) bookSetList.get(i);

            for (int j = 0; j < roleList.size(); j++) {
                XMLData data = (XMLData) roleList.get(j);
                RightSettingDTO rightDto = getRightDto(stDto.getBookSet_id(), (String) data.get("role_id"), dataRightList);
                rightDto.setUser_id(user_id);
                rightDto.setSt_id(stDto.getBookSet_id());
                rightDto.setSt_name(stDto.getBookSet_name());

                if (!getRole_name((String) data.get("role_id")).equals("")) {
                    rightDto.setRole_id((String) data.get("role_id"));
                    rightDto.setRole_name(getRole_name((String) data.get("role_id")));
                    result.add(rightDto);
                }

            }
        }

        return result;
    }


    /**
     * Replaces the user's book-set links first, then deletes all of the user's right rows before
     * inserting dataRightList, so a save replaces the stored rights rather than merging with them.
     */
    public void saveRight(String user_id, List userStList, List dataRightList) throws Exception {
        saveUserSt(user_id, userStList);
        rightSettingDao.deleteUserRight(user_id);
        rightSettingDao.saveRight(dataRightList);

    }

    /**
     * Deletes the user's existing links before inserting userStList, so the stored links are
     * replaced by exactly the given list.
     */
    public void saveUserSt(String user_id, List userStList) throws Exception {
        rightSettingDao.deleteUserStRelation(user_id);
        rightSettingDao.insertUserStRelation(userStList);

    }

    /**
     * Groups a mixed list by user_id and runs the per-user replace once for each distinct user.
     * Entries for u1, u2, u1 give two calls: u1 with two rows and u2 with one. Users absent from
     * the list keep their links, and users are handled in HashSet order.
     */
    public void saveUserSt(List userStList) throws Exception {
        Set userIdSet = new HashSet();

        for (int i = 0; i < userStList.size(); i++) {
            UserStDTO userStDto = (UserStDTO) userStList.get(i);
            String userId = userStDto.getUser_id();
            userIdSet.add(userId);
        }

        for (Iterator userIds = userIdSet.iterator(); userIds.hasNext();) {
            String userId = userIds.next().toString();
            List list = new ArrayList();
            for (int i = 0; i < userStList.size(); i++) {
                UserStDTO userStDto = (UserStDTO) userStList.get(i);
                if (userStDto.getUser_id().equals(userId)) {
                    list.add(userStDto);
                }

            }
            saveUserSt(userId, list);
        }


    }

    /**
     * Keeps only the user's role records whose user_sys_id is "002", the same filter getRole_name
     * uses, and returns them as raw XMLData.
     */
    public List getUserRoleList(String user_id) throws Exception {
        List result = new ArrayList();
        List userRoleList = sysRole.getSysRoleByUserId(user_id);
        for (int i = 0; userRoleList != null && i < userRoleList.size(); i++) {
            XMLData data = (XMLData) userRoleList.get(i);
            if (data.get("user_sys_id") != null && data.get("user_sys_id").equals("002")) {
                result.add(data);
            }
        }
        return result;
    }

    /**
     * Adds two display fields to each stored right row in place and returns the same list.
     * maker_right_code is a comma list; each code is looked up as an "OPUSER" element, and the
     * found ones are joined as "code name" with commas. "u1,u9" with only u1 found gives "01 A".
     */
    public List getAllDataRight() throws Exception {
        List drList = rightSettingDao.getAllDataRight();
        for (int i = 0; drList != null && i < drList.size(); i++) {
            String maker_right_name = "";
            String[] maker_code_arr = null;
            String[] as_id_arr = null;
            XMLData data = (XMLData) drList.get(i);
            String maker_code = (String) data.get("maker_right_code");
            String as_right_id = (String) data.get("as_right_id");
            String user_id = (String) data.get("user_id");
            if (maker_code != null) maker_code_arr = maker_code.split(",");
            for (int j = 0; maker_code_arr != null && j < maker_code_arr.length; j++) {
                CommonElementDto dto = dic.findEleValue("", "OPUSER", maker_code_arr[j]);
                if (dto != null) {
                    maker_right_name = maker_right_name + dto.getChr_code() + " " + dto.getChr_name() + ",";
                }

            }

            // Each name is appended with a trailing comma, so the last one is cut here; if nothing
            // was found, the value stays "".
            if (maker_right_name.endsWith(",")) {
                maker_right_name =
                        maker_right_name.substring(0, maker_right_name.length() - 1);
            }
            data.put("maker_right_name", maker_right_name);

            String as_name = "";
            // Runs over every ST book set of the row's user, selected or not. Each id in
            // as_right_id is looked up as an "AS" element within that book set, so an id found in
            // two book sets is listed twice.
            List userStList = getBookSetList(user_id);
            if (userStList != null) {
                for (int j = 0; j < userStList.size(); j++) {
                    StDTO stDto = (StDTO) userStList.get(j);
                    if (as_right_id != null) as_id_arr = as_right_id.split(",");
                    for (int k = 0; as_id_arr != null && k < as_id_arr.length; k++) {
                        CommonElementDto dto = dic.findEleValue(stDto.getBookSet_id(), "AS", as_id_arr[k]);
                        if (dto != null) {
                            as_name = as_name + dto.getChr_code() + " " + dto.getChr_name() + ",";
                        }

                    }
                }
                if (as_name.endsWith(",")) {
                    as_name = as_name.substring(0, as_name.length() - 1);
                }

            }
            data.put("as_name", as_name);


        }

        return drList;
    }

    /**
     * Orders UserDTOs by user_code ascending using String.compareTo, so codes sort level by level,
     * e.g. "001" before "001002" before "002".
     */
    class comp implements Comparator {
        public int compare(Object object1, Object object2) {
            UserDTO userDto1 = (UserDTO) object1;
            UserDTO userDto2 = (UserDTO) object2;
            if (userDto1.getUser_code().compareTo(userDto2.getUser_code()) > 0) {
                return 1;
            } else {
                return -1;
            }
        }


    }
}
