/*
 * Holds one product record that Gson builds from a JSON response, with each field bound through
 * @SerializedName to a key of exactly that spelling and getters and setters that only read and
 * write those fields. Fields such as stk or pageNo are primitive int, while salPrc, stdPrc,
 * ptPmtAmt and prdReviewAvgScor are boxed Double, recmReasons is a List<String>, and the rest are
 * String. RenewGetProductBeanModel embeds it under "productBean" and RenewProductModel under
 * "prdBean", so a change here alters both response shapes. toString renders a fixed subset of the
 * fields on one line.
 */
package com.melvadex.innisfreeapp.api.data.model.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommonProductModel {

    /**
     * Primitive int: if the key is missing or its value is JSON null, Gson leaves the field at 0,
     * so a stored 0 cannot be told apart from an absent value.
     */
    @Expose
    @SerializedName("addPrdCnt")
    private int addPrdCnt;
    /**
     * A fractional JSON value such as 12.5, or text that is not an integer, makes Gson throw
     * JsonSyntaxException for this int, and the whole response then fails to parse.
     */
    @Expose
    @SerializedName("amt")
    private int amt;
    /**
     * Not printed by toString, so its value never shows up in that output.
     */
    @Expose
    @SerializedName("attribute01")
    private String attribute01;
    @Expose
    @SerializedName("basicDesc")
    private String basicDesc;
    /**
     * Flag fields like this one are Strings that hold whatever text the server sends, so checks
     * must compare that exact text and allow for null when the key is missing.
     */
    @Expose
    @SerializedName("bestFl")
    private String bestFl;
    @Expose
    @SerializedName("btPurfl")
    private String btPurfl;
    @Expose
    @SerializedName("btyPtUnpaidFl")
    private String btyPtUnpaidFl;
    /**
     * The int range caps this at 2147483647; a larger JSON number makes Gson throw instead of
     * wrapping around.
     */
    @Expose
    @SerializedName("buyAmt")
    private int buyAmt;
    /**
     * Mapped as one String; if the key holds a JSON array or object, Gson throws
     * JsonSyntaxException rather than joining the values.
     */
    @Expose
    @SerializedName("cartMessages")
    private String cartMessages;
    /**
     * The seven catCd fields are independent Strings, so each missing key leaves only its own
     * field null.
     */
    @Expose
    @SerializedName("catCd1st")
    private String catCd1st;
    @Expose
    @SerializedName("catCd2nd")
    private String catCd2nd;
    @Expose
    @SerializedName("catCd3nd")
    private String catCd3nd;
    @Expose
    @SerializedName("catCd3sw")
    private String catCd3sw;
    @Expose
    @SerializedName("catCd4nd")
    private String catCd4nd;
    @Expose
    @SerializedName("catCd4sw")
    private String catCd4sw;
    @Expose
    @SerializedName("catCd5nd")
    private String catCd5nd;
    @Expose
    @SerializedName("catCd5sw")
    private String catCd5sw;
    /**
     * Held as int while salPrc and stdPrc are Double, so arithmetic that mixes them unboxes the
     * Double and promotes to double; a fractional couponPriceVal in the JSON would fail to parse.
     */
    @Expose
    @SerializedName("couponPriceVal")
    private int couponPriceVal;
    @Expose
    @SerializedName("cpnExFl")
    private String cpnExFl;
    @Expose
    @SerializedName("cpnSeq")
    private int cpnSeq;
    /**
     * Accessed through getdDay and setdDay, whose lowercase d follows the field name rather than
     * the usual capitalization.
     */
    @Expose
    @SerializedName("dDay")
    private int dDay;
    /**
     * endNo, startNo, pageNo, listScale and totalCount are all plain ints copied from the
     * response, and nothing in this class checks them against each other.
     */
    @Expose
    @SerializedName("endNo")
    private int endNo;
    /**
     * String, not int: Gson's string adapter also accepts a JSON number here and stores its
     * literal text, so 42 becomes "42" and callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("goodcnt")
    private String goodcnt;
    @Expose
    @SerializedName("hit")
    private int hit;
    @Expose
    @SerializedName("jjimYn")
    private String jjimYn;
    @Expose
    @SerializedName("listScale")
    private int listScale;
    /**
     * massPurDay and massPurQty are independent ints, and neither is checked against maxPurQty
     * here.
     */
    @Expose
    @SerializedName("massPurDay")
    private int massPurDay;
    @Expose
    @SerializedName("massPurQty")
    private int massPurQty;
    /**
     * Defaults to 0 when absent, so a 0 here may mean no value was sent; nothing in this class
     * enforces it as a limit.
     */
    @Expose
    @SerializedName("maxPurQty")
    private int maxPurQty;
    @Expose
    @SerializedName("memberOnlyFl")
    private String memberOnlyFl;
    /**
     * mode, multiPurType, myShopRegFl, noOptPrdFlg, ordQty and ordType are all left out of the
     * toString output.
     */
    @Expose
    @SerializedName("mode")
    private String mode;
    @Expose
    @SerializedName("multiPurType")
    private String multiPurType;
    @Expose
    @SerializedName("myShopRegFl")
    private String myShopRegFl;
    @Expose
    @SerializedName("myshop_yn")
    private String myshop_yn;
    @Expose
    @SerializedName("newPrdFl")
    private String newPrdFl;
    @Expose
    @SerializedName("noOptPrdFlg")
    private String noOptPrdFlg;
    /**
     * The underscore is part of both the JSON key and the accessor names getO_type and setO_type.
     */
    @Expose
    @SerializedName("o_type")
    private String o_type;
    /**
     * Kept as String even though salQty is int, so a JSON number here is stored as its text, e.g.
     * 3 becomes "3".
     */
    @Expose
    @SerializedName("ordQty")
    private String ordQty;
    @Expose
    @SerializedName("ordType")
    private String ordType;
    /**
     * Accessed as getpEmblem and setpEmblem; pEmblemInfo and pEmblemMoInfo follow the same
     * lowercase-p pattern but, unlike pEmblem, are not printed by toString.
     */
    @Expose
    @SerializedName("pEmblem")
    private String pEmblem;
    @Expose
    @SerializedName("pEmblemInfo")
    private String pEmblemInfo;
    @Expose
    @SerializedName("pEmblemMoInfo")
    private String pEmblemMoInfo;
    @Expose
    @SerializedName("p_type")
    private String p_type;
    @Expose
    @SerializedName("pageNo")
    private int pageNo;
    @Expose
    @SerializedName("prdEngNm")
    private String prdEngNm;
    /**
     * prdImg and prdImg1st are separate Strings stored exactly as received, and this class builds
     * nothing from them.
     */
    @Expose
    @SerializedName("prdImg")
    private String prdImg;
    @Expose
    @SerializedName("prdImg1st")
    private String prdImg1st;
    @Expose
    @SerializedName("prdKindNum")
    private int prdKindNum;
    @Expose
    @SerializedName("prdNm")
    private String prdNm;
    @Expose
    @SerializedName("prdNmS")
    private String prdNmS;
    /**
     * Boxed Double, so it is null when the key is missing; unboxing it, as in double s =
     * getPrdReviewAvgScor(), then throws NullPointerException unless null is checked first.
     */
    @Expose
    @SerializedName("prdReviewAvgScor")
    private Double prdReviewAvgScor;
    /**
     * String even when the JSON sends a number, so 1234 is stored as "1234", and equality checks
     * must use equals rather than ==.
     */
    @Expose
    @SerializedName("prdSeq")
    private String prdSeq;
    @Expose
    @SerializedName("prdTotReviewCnt")
    private int prdTotReviewCnt;
    @Expose
    @SerializedName("prdType")
    private String prdType;
    @Expose
    @SerializedName("prdVol")
    private String prdVol;
    /**
     * Kept as a String; nothing here parses it as a date, so any format the server sends is stored
     * unchanged.
     */
    @Expose
    @SerializedName("prtyRegDate")
    private String prtyRegDate;
    /**
     * Double like salPrc, so an integer JSON value of 500 is stored as 500.0 and prints that way
     * in toString.
     */
    @Expose
    @SerializedName("ptPmtAmt")
    private Double ptPmtAmt;
    @Expose
    @SerializedName("ptUsenaFl")
    private String ptUsenaFl;
    @Expose
    @SerializedName("purrwrdPrdUnPaidFl")
    private String purrwrdPrdUnPaidFl;

    // Error response fields (e.g. when direct purchase is not allowed)
    @Expose
    @SerializedName("r_code")
    private String r_code;

    /**
     * r_code and r_message are each null when their key is absent, and neither appears in the
     * toString output.
     */
    @Expose
    @SerializedName("r_message")
    private String r_message;

    /**
     * Gson fills this List with an ArrayList of the JSON array's strings and leaves it null when
     * the key is absent; the class offers no setter for it.
     */
    @Expose
    @SerializedName("recmReasons")
    private List<String> recmReasons;
    @Expose
    @SerializedName("review_cnt")
    private int review_cnt;
    @Expose
    @SerializedName("rglDlvPrDfl")
    private String rglDlvPrDfl;
    @Expose
    @SerializedName("rsrvPrdFl")
    private String rsrvPrdFl;
    @Expose
    @SerializedName("rwrdPrdFl")
    private String rwrdPrdFl;
    @Expose
    @SerializedName("salChannel")
    private String salChannel;
    @Expose
    @SerializedName("salFl")
    private String salFl;
    /**
     * Boxed Double: a JSON integer such as 15000 is stored as 15000.0, and a missing key leaves
     * null, which unboxing turns into a NullPointerException.
     */
    @Expose
    @SerializedName("salPrc")
    private Double salPrc;
    @Expose
    @SerializedName("salQty")
    private int salQty;
    @Expose
    @SerializedName("sapCount")
    private int sapCount;
    @Expose
    @SerializedName("sapPrdCd")
    private String sapPrdCd;
    @Expose
    @SerializedName("sortStr")
    private String sortStr;
    @Expose
    @SerializedName("startNo")
    private int startNo;
    /**
     * Handled the same way as salPrc; comparing stdPrc with salPrc using == compares object
     * references, so use equals, or unbox both after a null check.
     */
    @Expose
    @SerializedName("stdPrc")
    private Double stdPrc;
    /**
     * stk is an int that defaults to 0 when absent; stkStat is a separate String and is not
     * derived from stk here.
     */
    @Expose
    @SerializedName("stk")
    private int stk;
    @Expose
    @SerializedName("stkLmtPrdFl")
    private String stkLmtPrdFl;
    @Expose
    @SerializedName("stkStat")
    private String stkStat;
    @Expose
    @SerializedName("timeSaleFl")
    private String timeSaleFl;
    @Expose
    @SerializedName("totalCount")
    private int totalCount;

    /**
     * Each accessor below only reads or writes its own field, and no setter validates input or
     * updates another field, so setting totalCount leaves pageNo and listScale unchanged.
     */
    public int getdDay() {
        return dDay;
    }

    public void setdDay(int dDay) {
        this.dDay = dDay;
    }

    public int getAddPrdCnt() {
        return addPrdCnt;
    }

    public void setAddPrdCnt(int addPrdCnt) {
        this.addPrdCnt = addPrdCnt;
    }

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public String getAttribute01() {
        return attribute01;
    }

    public void setAttribute01(String attribute01) {
        this.attribute01 = attribute01;
    }

    public String getBasicDesc() {
        return basicDesc;
    }

    public void setBasicDesc(String basicDesc) {
        this.basicDesc = basicDesc;
    }

    public String getBestFl() {
        return bestFl;
    }

    public void setBestFl(String bestFl) {
        this.bestFl = bestFl;
    }

    public String getBtPurfl() {
        return btPurfl;
    }

    public void setBtPurfl(String btPurfl) {
        this.btPurfl = btPurfl;
    }

    public String getBtyPtUnpaidFl() {
        return btyPtUnpaidFl;
    }

    public void setBtyPtUnpaidFl(String btyPtUnpaidFl) {
        this.btyPtUnpaidFl = btyPtUnpaidFl;
    }

    public int getBuyAmt() {
        return buyAmt;
    }

    public void setBuyAmt(int buyAmt) {
        this.buyAmt = buyAmt;
    }

    public String getCartMessages() {
        return cartMessages;
    }

    public void setCartMessages(String cartMessages) {
        this.cartMessages = cartMessages;
    }

    public String getCatCd1st() {
        return catCd1st;
    }

    public void setCatCd1st(String catCd1st) {
        this.catCd1st = catCd1st;
    }

    public String getCatCd2nd() {
        return catCd2nd;
    }

    public void setCatCd2nd(String catCd2nd) {
        this.catCd2nd = catCd2nd;
    }

    public String getCatCd3nd() {
        return catCd3nd;
    }

    public void setCatCd3nd(String catCd3nd) {
        this.catCd3nd = catCd3nd;
    }

    public String getCatCd3sw() {
        return catCd3sw;
    }

    public void setCatCd3sw(String catCd3sw) {
        this.catCd3sw = catCd3sw;
    }

    public String getCatCd4nd() {
        return catCd4nd;
    }

    public void setCatCd4nd(String catCd4nd) {
        this.catCd4nd = catCd4nd;
    }

    public String getCatCd4sw() {
        return catCd4sw;
    }

    public void setCatCd4sw(String catCd4sw) {
        this.catCd4sw = catCd4sw;
    }

    public String getCatCd5nd() {
        return catCd5nd;
    }

    public void setCatCd5nd(String catCd5nd) {
        this.catCd5nd = catCd5nd;
    }

    public String getCatCd5sw() {
        return catCd5sw;
    }

    public void setCatCd5sw(String catCd5sw) {
        this.catCd5sw = catCd5sw;
    }

    public int getCouponPriceVal() {
        return couponPriceVal;
    }

    public void setCouponPriceVal(int couponPriceVal) {
        this.couponPriceVal = couponPriceVal;
    }

    public String getCpnExFl() {
        return cpnExFl;
    }

    public void setCpnExFl(String cpnExFl) {
        this.cpnExFl = cpnExFl;
    }

    public int getCpnSeq() {
        return cpnSeq;
    }

    public void setCpnSeq(int cpnSeq) {
        this.cpnSeq = cpnSeq;
    }

    public int getEndNo() {
        return endNo;
    }

    public void setEndNo(int endNo) {
        this.endNo = endNo;
    }

    public String getGoodcnt() {
        return goodcnt;
    }

    public void setGoodcnt(String goodcnt) {
        this.goodcnt = goodcnt;
    }

    public int getHit() {
        return hit;
    }

    public void setHit(int hit) {
        this.hit = hit;
    }

    public String getJjimYn() {
        return jjimYn;
    }

    public void setJjimYn(String jjimYn) {
        this.jjimYn = jjimYn;
    }

    public int getListScale() {
        return listScale;
    }

    public void setListScale(int listScale) {
        this.listScale = listScale;
    }

    public int getMassPurDay() {
        return massPurDay;
    }

    public void setMassPurDay(int massPurDay) {
        this.massPurDay = massPurDay;
    }

    public int getMassPurQty() {
        return massPurQty;
    }

    public void setMassPurQty(int massPurQty) {
        this.massPurQty = massPurQty;
    }

    public int getMaxPurQty() {
        return maxPurQty;
    }

    public void setMaxPurQty(int maxPurQty) {
        this.maxPurQty = maxPurQty;
    }

    public String getMemberOnlyFl() {
        return memberOnlyFl;
    }

    public void setMemberOnlyFl(String memberOnlyFl) {
        this.memberOnlyFl = memberOnlyFl;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMultiPurType() {
        return multiPurType;
    }

    public void setMultiPurType(String multiPurType) {
        this.multiPurType = multiPurType;
    }

    public String getMyShopRegFl() {
        return myShopRegFl;
    }

    public void setMyShopRegFl(String myShopRegFl) {
        this.myShopRegFl = myShopRegFl;
    }

    public String getMyshop_yn() {
        return myshop_yn;
    }

    public void setMyshop_yn(String myshop_yn) {
        this.myshop_yn = myshop_yn;
    }

    public String getNewPrdFl() {
        return newPrdFl;
    }

    public void setNewPrdFl(String newPrdFl) {
        this.newPrdFl = newPrdFl;
    }

    public String getNoOptPrdFlg() {
        return noOptPrdFlg;
    }

    public void setNoOptPrdFlg(String noOptPrdFlg) {
        this.noOptPrdFlg = noOptPrdFlg;
    }

    public String getO_type() {
        return o_type;
    }

    public void setO_type(String o_type) {
        this.o_type = o_type;
    }

    /**
     * Returns text, not a number, so Integer.parseInt(getOrdQty()) throws NumberFormatException if
     * the value is null or non-numeric.
     */
    public String getOrdQty() {
        return ordQty;
    }

    public void setOrdQty(String ordQty) {
        this.ordQty = ordQty;
    }

    public String getOrdType() {
        return ordType;
    }

    public void setOrdType(String ordType) {
        this.ordType = ordType;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public String getPrdEngNm() {
        return prdEngNm;
    }

    public void setPrdEngNm(String prdEngNm) {
        this.prdEngNm = prdEngNm;
    }

    public String getPrdImg() {
        return prdImg;
    }

    public void setPrdImg(String prdImg) {
        this.prdImg = prdImg;
    }

    public String getPrdImg1st() {
        return prdImg1st;
    }

    public void setPrdImg1st(String prdImg1st) {
        this.prdImg1st = prdImg1st;
    }

    public int getPrdKindNum() {
        return prdKindNum;
    }

    public void setPrdKindNum(int prdKindNum) {
        this.prdKindNum = prdKindNum;
    }

    public String getPrdNm() {
        return prdNm;
    }

    public void setPrdNm(String prdNm) {
        this.prdNm = prdNm;
    }

    public String getPrdNmS() {
        return prdNmS;
    }

    public void setPrdNmS(String prdNmS) {
        this.prdNmS = prdNmS;
    }

    public Double getPrdReviewAvgScor() {
        return prdReviewAvgScor;
    }

    public void setPrdReviewAvgScor(Double prdReviewAvgScor) {
        this.prdReviewAvgScor = prdReviewAvgScor;
    }

    public String getPrdSeq() {
        return prdSeq;
    }

    public void setPrdSeq(String prdSeq) {
        this.prdSeq = prdSeq;
    }

    public int getPrdTotReviewCnt() {
        return prdTotReviewCnt;
    }

    public void setPrdTotReviewCnt(int prdTotReviewCnt) {
        this.prdTotReviewCnt = prdTotReviewCnt;
    }

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public String getPrdVol() {
        return prdVol;
    }

    public void setPrdVol(String prdVol) {
        this.prdVol = prdVol;
    }

    public String getPrtyRegDate() {
        return prtyRegDate;
    }

    public void setPrtyRegDate(String prtyRegDate) {
        this.prtyRegDate = prtyRegDate;
    }

    public Double getPtPmtAmt() {
        return ptPmtAmt;
    }

    public void setPtPmtAmt(Double ptPmtAmt) {
        this.ptPmtAmt = ptPmtAmt;
    }

    public String getPtUsenaFl() {
        return ptUsenaFl;
    }

    public void setPtUsenaFl(String ptUsenaFl) {
        this.ptUsenaFl = ptUsenaFl;
    }

    public String getPurrwrdPrdUnPaidFl() {
        return purrwrdPrdUnPaidFl;
    }

    public void setPurrwrdPrdUnPaidFl(String purrwrdPrdUnPaidFl) {
        this.purrwrdPrdUnPaidFl = purrwrdPrdUnPaidFl;
    }

    /**
     * Null here means the JSON had no r_code key; otherwise the value is returned exactly as
     * received.
     */
    public String getR_code() {
        return r_code;
    }

    public void setR_code(String r_code) {
        this.r_code = r_code;
    }

    public String getR_message() {
        return r_message;
    }

    public void setR_message(String r_message) {
        this.r_message = r_message;
    }

    public int getReview_cnt() {
        return review_cnt;
    }

    public void setReview_cnt(int review_cnt) {
        this.review_cnt = review_cnt;
    }

    public String getRglDlvPrDfl() {
        return rglDlvPrDfl;
    }

    public void setRglDlvPrDfl(String rglDlvPrDfl) {
        this.rglDlvPrDfl = rglDlvPrDfl;
    }

    public String getRsrvPrdFl() {
        return rsrvPrdFl;
    }

    public void setRsrvPrdFl(String rsrvPrdFl) {
        this.rsrvPrdFl = rsrvPrdFl;
    }

    public String getRwrdPrdFl() {
        return rwrdPrdFl;
    }

    public void setRwrdPrdFl(String rwrdPrdFl) {
        this.rwrdPrdFl = rwrdPrdFl;
    }

    public String getSalChannel() {
        return salChannel;
    }

    public void setSalChannel(String salChannel) {
        this.salChannel = salChannel;
    }

    public String getSalFl() {
        return salFl;
    }

    public void setSalFl(String salFl) {
        this.salFl = salFl;
    }

    public Double getSalPrc() {
        return salPrc;
    }

    public void setSalPrc(Double salPrc) {
        this.salPrc = salPrc;
    }

    public int getSalQty() {
        return salQty;
    }

    public void setSalQty(int salQty) {
        this.salQty = salQty;
    }

    public int getSapCount() {
        return sapCount;
    }

    public void setSapCount(int sapCount) {
        this.sapCount = sapCount;
    }

    public String getSapPrdCd() {
        return sapPrdCd;
    }

    public void setSapPrdCd(String sapPrdCd) {
        this.sapPrdCd = sapPrdCd;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public int getStartNo() {
        return startNo;
    }

    public void setStartNo(int startNo) {
        this.startNo = startNo;
    }

    public Double getStdPrc() {
        return stdPrc;
    }

    public void setStdPrc(Double stdPrc) {
        this.stdPrc = stdPrc;
    }

    public int getStk() {
        return stk;
    }

    public void setStk(int stk) {
        this.stk = stk;
    }

    public String getStkLmtPrdFl() {
        return stkLmtPrdFl;
    }

    public void setStkLmtPrdFl(String stkLmtPrdFl) {
        this.stkLmtPrdFl = stkLmtPrdFl;
    }

    public String getStkStat() {
        return stkStat;
    }

    public void setStkStat(String stkStat) {
        this.stkStat = stkStat;
    }

    public String getTimeSaleFl() {
        return timeSaleFl;
    }

    public void setTimeSaleFl(String timeSaleFl) {
        this.timeSaleFl = timeSaleFl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getpEmblem() {
        return pEmblem;
    }

    public void setpEmblem(String pEmblem) {
        this.pEmblem = pEmblem;
    }

    public String getpEmblemInfo() {
        return pEmblemInfo;
    }

    public void setpEmblemInfo(String pEmblemInfo) {
        this.pEmblemInfo = pEmblemInfo;
    }

    public String getpEmblemMoInfo() {
        return pEmblemMoInfo;
    }

    public void setpEmblemMoInfo(String pEmblemMoInfo) {
        this.pEmblemMoInfo = pEmblemMoInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object; it is null if Gson found no recmReasons key.
     */
    public List<String> getRecmReasons() {
        return recmReasons;
    }

    /**
     * Prints a fixed subset of the fields in one string; a field added to the class does not
     * appear here unless this concatenation is extended.
     */
    @Override
    public String toString() {
        // Plain concatenation in a fixed order: a null String prints as 'null' inside quotes, e.g.
        // prdNm='null', and Double values print with a decimal point, e.g. 15000.0.
        return "CommonProductModel{dDay=" + dDay + ", amt=" + amt + ", buyAmt=" + buyAmt + ", basicDesc='" + basicDesc
                + "', review_cnt=" + review_cnt + ", prdSeq='" + prdSeq + "', prdNm='" + prdNm + "', prdNmS='" + prdNmS
                + "', prdEngNm='" + prdEngNm + "', p_type='" + p_type + "', salChannel='" + salChannel
                + "', rsrvPrdFl='" + rsrvPrdFl + "', newPrdFl='" + newPrdFl + "', bestFl='" + bestFl + "', stdPrc="
                + stdPrc + ", salPrc=" + salPrc + ", stk=" + stk + ", stkStat='" + stkStat + "', cpnSeq=" + cpnSeq
                + ", catCd1st='" + catCd1st + "', catCd2nd='" + catCd2nd + "', catCd3nd='" + catCd3nd + "', catCd4nd='"
                + catCd4nd + "', catCd5nd='" + catCd5nd + "', catCd3sw='" + catCd3sw + "', catCd4sw='" + catCd4sw
                + "', catCd5sw='" + catCd5sw + "', prdImg='" + prdImg + "', prdImg1st='" + prdImg1st
                + "', stkLmtPrdFl='" + stkLmtPrdFl + "', ptPmtAmt=" + ptPmtAmt + ", hit=" + hit + ", btyPtUnpaidFl='"
                + btyPtUnpaidFl + "', purrwrdPrdUnPaidFl='" + purrwrdPrdUnPaidFl + "', cpnExFl='" + cpnExFl
                + "', ptUsenaFl='" + ptUsenaFl + "', prdVol='" + prdVol + "', maxPurQty=" + maxPurQty
                + ", couponPriceVal=" + couponPriceVal + ", prtyRegDate='" + prtyRegDate + "', btPurfl='" + btPurfl
                + "', memberOnlyFl='" + memberOnlyFl + "', prdKindNum=" + prdKindNum + ", sapPrdCd='" + sapPrdCd
                + "', sapCount=" + sapCount + ", massPurQty=" + massPurQty + ", massPurDay=" + massPurDay
                + ", prdTotReviewCnt=" + prdTotReviewCnt + ", prdReviewAvgScor=" + prdReviewAvgScor + ", salQty="
                + salQty + ", timeSaleFl='" + timeSaleFl + "', rwrdPrdFl='" + rwrdPrdFl + "', o_type='" + o_type
                + "', pEmblem='" + pEmblem + "', salFl='" + salFl + "', myshop_yn='" + myshop_yn + "', addPrdCnt="
                + addPrdCnt + ", startNo=" + startNo + ", endNo=" + endNo + ", sortStr='" + sortStr + "', pageNo="
                + pageNo + ", listScale=" + listScale + ", totalCount=" + totalCount + ", rglDlvPrDfl='" + rglDlvPrDfl
                + "', jjimYn='" + jjimYn + "'}";
    }

}
