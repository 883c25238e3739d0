/*
 * Serves accounting periods for a bookset, passing most reads and writes to BooksetServiceDAO. It
 * adds two pieces of logic of its own. Voucher-number bookkeeping reads a period's max_voucher_no,
 * shifts it by one and writes it back. Default generation builds a year of period records, using
 * the injected bookset service for the creation date, and replaces the stored periods through
 * resetPeriod. Both dependencies must be set through setServiceDAO and setBookService first.
 */
package com.milatec.gl.core.server.bookset.bs;

import com.milatec.gl.configmanage.bookmanage.ibs.IBookset;
import com.milatec.gl.core.server.bookset.dao.BooksetServiceDAO;
import com.milatec.gl.core.server.bookset.ibs.IPeriod;
import com.milatec.pf.util.XMLData;

import java.util.ArrayList;
import java.util.List;


public class PeriodImpl implements IPeriod {

    /**
     * Package-visible DAO through which every period query and update passes; set via
     * setServiceDAO.
     */
    BooksetServiceDAO service;

    private IBookset booksetService;

    public BooksetServiceDAO getServiceDAO() {
        return service;
    }

    public void setServiceDAO(BooksetServiceDAO serviceDao) {
        this.service = serviceDao;
    }
    
    public void setBookService(IBookset booksetService){
        this.booksetService=booksetService;
    }

    public List getPeriod(String st_id) {
        return service.findPeriod(st_id);
    }

    public List getPeriodByID(String period_id) throws Exception {
        return service.findPeriodByID(period_id);
    }

    public XMLData getCurrentPeriod(String st_id, String currentDate) throws Exception {
        return service.findCurrentPeriod(st_id, currentDate);
    }

    /**
     * Returns an empty string when getCurrentPeriod finds no period for the date; otherwise
     * returns whatever max_voucher_no the record holds, possibly null.
     */
    public String getCurrentPeriodMaxVoucherNoByDate(String st_id, String currentDate) throws Exception {

        String result = "";
        XMLData currentPeriod = null;

        currentPeriod = this.getCurrentPeriod(st_id, currentDate);

        if (currentPeriod != null) {
            result = (String) currentPeriod.get("max_voucher_no");
        }

        return result;

    }

    public boolean isEndPeriodDate(String st_id, String vouDate) {
        return service.isVouDateEndPeriod(st_id, vouDate);
    }

    public Object getEndPeriod(String st_id) throws Exception {
        return service.findEndPeriod(st_id);
    }

    public String getPeriodMaxVoucherNoByPeriodId(String st_id, String period_id) {
        return service.findMaxVoucherNoByID(st_id, period_id);
    }

    /**
     * Hands out the next voucher number by reading the period's max, adding one and storing the
     * result, so a stored "41" gives "42". It returns null if the update reports failure. It
     * throws when either ID is empty or when the stored max is null, empty or the text "null". A
     * null ID throws NullPointerException from equalsIgnoreCase, and a non-numeric max throws
     * NumberFormatException.
     */
    public String getVoucherNo(String st_id, String period_id) throws Exception {

        String result = null;

        if (!st_id.equalsIgnoreCase("") && !period_id.equalsIgnoreCase("")) {
            String new_max_voucher_no = "0";
            String max_voucher_no = this.getPeriodMaxVoucherNoByPeriodId(st_id, period_id);
            if (max_voucher_no != null && !max_voucher_no.equalsIgnoreCase("")
                    && !max_voucher_no.equalsIgnoreCase("null")) {

                new_max_voucher_no = String.valueOf(Integer.parseInt(max_voucher_no) + 1);

                if (this.updateMaxVoucherNO(new_max_voucher_no, st_id, period_id)) {
                    result = new_max_voucher_no;
                }
            } else {
                throw new Exception("会计期间最大凭证号设置错误");
            }
        } else {
            throw new Exception("会计期间是否存在?");
        }

        return result;
    }

    /**
     * Reverses one getVoucherNo step, so "42" becomes "41". An unusable stored max is skipped
     * without error, and the update's result is ignored.
     */
    public void reducePeriodMaxVoucherNo(String st_id, String period_id) {


        String max_voucher_no = getPeriodMaxVoucherNoByPeriodId(st_id, period_id);

        if (max_voucher_no != null && !max_voucher_no.equals("") && !max_voucher_no.equals("null")) {
            String new_max_voucher_no = Integer.toString(Integer.parseInt(max_voucher_no) - 1);
            updateMaxVoucherNO(new_max_voucher_no, st_id, period_id);
        }
    }

    public boolean updateMaxVoucherNO(String new_max_voucher_no, String st_id, String period_id) {
        return service.updateMaxVoucherNO(new_max_voucher_no, st_id, period_id);
    }

    public boolean updatePeriod(XMLData data) throws Exception {
        return service.updatePeriod(data);
    }

    public void resetPeriod(List datalist, String st_id) throws Exception {
        service.refreshPeriod(datalist, st_id);
    }

    public boolean isPeriodUsedByVoucher(String st_id) {
        return service.isPeriodUsedInBook(st_id);
    }

    public List getVoucherByPeriodId(String stId, String periodId) {
        return service.findVoucherByPeriodId(stId, periodId);
    }

    // Builds monthly periods from the bookset's start month through December, plus an adjustment period.
    public List createDefaultPeriod(String year, String stId) throws Exception {

        List defaultList = new ArrayList();
        XMLData defaultData = null;
        String st_year = year;
        
        String start_date=null;
        // The bookset's creation date supplies only the first period's start date and the starting
        // month; every other date is built from the year argument.
        start_date=booksetService.getCreateStDate(stId);
        if (start_date==null||start_date.equals("")){
            throw new Exception("获取当前账套建账日期异常！");
        }

        // Reads characters 5–6 as the month, so the date must begin with a four-character year and
        // a separator. A month field of "04" gives start_month 4.
        int start_month = Integer.parseInt(start_date.substring(5, 7));




        // The first period starts on the creation date itself rather than on the first of the
        // month, and ends on that month's last day in the given year.
        defaultData = new XMLData();

        defaultData.put("st_id", stId);
        defaultData.put("status", "0");
        defaultData.put("period_name", (new StringBuffer()).append(Integer.toString(start_month)).append("月份")
                .toString());
        defaultData.put("period_code", Integer.toString(start_month));
        defaultData.put("period_type", "0");
        defaultData.put("start_voucher_no", "1");
        defaultData.put("max_voucher_no", "0");
        defaultData.put("start_date", start_date);

        // Months below 10 get a "-0" prefix and months 10–12 get "-", so every end date has a
        // two-digit month.
        if (start_month == 1 || start_month == 3 || start_month == 5 || start_month == 7 || start_month == 8) {

            defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                    Integer.toString(start_month)).append("-31").toString());

        } else if (start_month == 10 || start_month == 12) {

            defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-").append(
                    Integer.toString(start_month)).append("-31").toString());

        } else if (start_month == 4 || start_month == 6 || start_month == 9) {

            defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                    Integer.toString(start_month)).append("-30").toString());

        } else if (start_month == 11) {

            defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-").append(
                    Integer.toString(start_month)).append("-30").toString());

        }

        else if (start_month == 2) {

            // Gregorian leap rule: a year divisible by 4 but not by 100, or one divisible by 400,
            // ends February on the 29th. The else-if branch is the exact complement and gives the
            // 28th.
            if ((Integer.parseInt(st_year) % 4 == 0 && Integer.parseInt(st_year) % 100 != 0)
                    || (Integer.parseInt(st_year) % 400 == 0)) {

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-02-29").toString());
            }

            else if ((Integer.parseInt(st_year) % 4 != 0 || Integer.parseInt(st_year) % 100 == 0)
                    && Integer.parseInt(st_year) % 400 != 0) {

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-02-28").toString());
            }
        }

        defaultList.add(defaultData);

        // Adds a whole-month period for each later month through 12; when start_month is 12 the
        // loop adds nothing. Starting in month 4 adds months 5–12 after the first period, nine
        // monthly periods in all.
        for (int i = start_month + 1; i < 13; i++) {

            defaultData = new XMLData();

            defaultData.put("st_id", stId);
            defaultData.put("status", "0");
            defaultData.put("period_name", (new StringBuffer()).append(Integer.toString(i)).append("月份").toString());
            defaultData.put("period_code", Integer.toString(i));
            defaultData.put("period_type", "0");
            defaultData.put("start_voucher_no", "1");
            defaultData.put("max_voucher_no", "0");

            if (i == 1 || i == 3 || i == 5 || i == 7 || i == 8) {
                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-01").toString());

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-31").toString());
            } else if (i == 10 || i == 12) {
                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-").append(
                        Integer.toString(i)).append("-01").toString());

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-").append(
                        Integer.toString(i)).append("-31").toString());
            } else if (i == 4 || i == 6 || i == 9) {
                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-01").toString());

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-30").toString());
            }

            else if (i == 11) {

                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-").append(
                        Integer.toString(i)).append("-01").toString());

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-").append(
                        Integer.toString(i)).append("-30").toString());
            }

            else if (i == 2 && ((Integer.parseInt(st_year) % 4 == 0 && Integer.parseInt(st_year) % 100 != 0)
                    || Integer.parseInt(st_year) % 400 == 0)) {

                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-01").toString());

                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-29").toString());
            } else if (i == 2 && (Integer.parseInt(st_year) % 4 != 0 || Integer.parseInt(st_year) % 100 == 0)
                    && Integer.parseInt(st_year) % 400 != 0) {

                defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-01").toString());
                defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-0").append(
                        Integer.toString(i)).append("-28").toString());
            }

            defaultList.add(defaultData);

        }

        // The adjustment period takes code 13 and period_type 1 instead of 0, and covers only the
        // year's last day, so a month-4 start yields ten records in total.
        defaultData = new XMLData();
        defaultData.put("st_id", stId);
        defaultData.put("status", "0");
        defaultData.put("period_name", "调整期");
        defaultData.put("period_code", "13");
        defaultData.put("period_type", "1");
        defaultData.put("start_voucher_no", "1");
        defaultData.put("max_voucher_no", "0");

        defaultData.put("start_date", (new StringBuffer()).append(st_year).append("-12-31").toString());
        defaultData.put("end_date", (new StringBuffer()).append(st_year).append("-12-31").toString());

        defaultList.add(defaultData);

        // Hands the full list to refreshPeriod before returning it; if that call throws, nothing
        // is returned.
        resetPeriod(defaultList, stId);

        return defaultList;
    }

    /**
     * Recomputes the period's max voucher number from its vouchers and stores it, discarding the
     * update's boolean result.
     */
    public void refreshMaxNoByPeriodId(String year, String stId, String periodId) throws Exception {
        String maxNo = service.getMaxNoByVoucher(year, stId, periodId);
        service.updateMaxVoucherNO(maxNo, stId, periodId);
    }

}
