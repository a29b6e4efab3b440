/*
 * Represents an EMPP submit request for a short message: it holds each protocol field, reads them
 * from a ByteBuffer in a fixed wire order in setBody, and writes them back in that same order in
 * getBody. The size constants give each string field its fixed width on the wire. After parsing,
 * checkEmppObject rejects out-of-range counts and lengths and forces the status-report and fee
 * fields to allowed values. The recipient list, once set, takes precedence over the stored
 * recipient count. debugString, toString and clone read or copy the whole field set.
 */
package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.TerminatingZeroNotFoundException;
import com.calnolor.esmp.esms.empp.exception.ValueSetInvalidException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 说明：EMPP提交短信消息体
 */
public class EMPPSubmitSM extends EMPPRequest {
	
	private BigDecimal onlyOneIdentify ;
	
	
	static final long	serialVersionUID		= 1L;
    /**
	 * @return the onlyOneIdentify
	 */
	public BigDecimal getOnlyOneIdentify() {
		return onlyOneIdentify;
	}

	/**
	 * @param onlyOneIdentify the onlyOneIdentify to set
	 */
	public void setOnlyOneIdentify(BigDecimal onlyOneIdentify) {
		this.onlyOneIdentify = onlyOneIdentify;
	}
    

	/** 短消息标识 */
	private byte[] msgId = new byte[EMPP_MSGID_SIZE];

	/** 相同SRCID短消息条数 */
	private byte pkTotal = 1;

	/** 相同SRCID短消息中的编号 */
	private byte pkNumber = 1;

	/** 是否要求状态报告0：不需要状态报告，1：需要状态报告 */
	private byte register = 1;

	/** 短信等级 */
	private byte msgLevel = 1;

	/** 业务编号 即ＳＥＲＶＩＣＥＩＤ */
	private String serviceId = "";

	/** 计费用户类型 0：对目的终端具体用户计费；1：对源终端具体用户计费；2: 对SP计费；3：表示本字节无效 */
	private byte feeUserType = EMPP_FEEUSERTYPE_SP;

	/** 被计费用户的号码 */
	private String feeTermId = "13000000000";

	/** 被计费用户的号码类型 0：真实号码；1：伪码 */
	private byte feeTermType = EMPP_FEETERMTYPE_FALSE;

	/** p_id */
	private byte tpPid = 0;

	/** 信息格式：1.收发点均支持短信息格式:如果信息内容包含头部信息，则此位置为1,表示第一byte 为UDHL，即用户信息头长度；其它为0 */
	private byte tpUdhi = 0;

	/** 信息格式：0:ASCII串；3:短信写卡操作；4:二进制信息；8:UCS2 编码(新) 15:GB协议(新)*/
	private byte msgFmt = EMPP_MSGFMT_GB;

	/** 信息内容来源(SP_Id) */
	private String msgSrc = "";

	/** 资费类别01：对“计费用户号码”免费；02：对“计费用户号码”按条计信息费；03：对“计费用户号码”按包月收取信息费 */
	private String feeType = "01";

	/** 资费代码（以分为单位） */
	private String feeCode = "0";

	/** 存活有效期 */
	private String validTime;

	/** 定时发送时间 */
	private String atTime;

	/** 源号码(SP的接入号码) */
	private String srcTermId = "";

	/** 接收信息的用户数量(小于100个用户) */
	private int destUsrTl = 1;

	/** 接收短信的MSISDN号码 */
	private List dstTermId = null;

	/** 接收短信的用户的号码类型 0：真实号码；1：伪码 */
	private byte dstTermType = 0;

	/** 信息长度 */
	private int msgLen = 0;

	/** 长短信息内容 */
	private EMPPShortMsg shortMessage = null;

	/** 点播或业务代码 */
	private String linkId = "";

	/** 计费用户类型 字段 */
	public static final byte EMPP_FEEUSERTYPE_SP		= 2;

	/** 计费用户类型 字段 */
	public static final byte EMPP_FEEUSERTYPE_INVALID	= 3;

	/** 被计费用户号码类型 字段 */
	public static final byte EMPP_FEETERMTYPE_TRUE		= 0;

	/** 被计费用户号码类型 字段 */
	public static final byte EMPP_FEETERMTYPE_FALSE		= 1;

	/** 状态报告 字段 */
	public static final byte EMPP_STATUSREPORT_TRUE		= 1;

	/** 状态报告 字段 */
	public static final byte EMPP_STATUSREPORT_FALSE	= 0;

	/** 信息格式 字段 */
	public static final byte EMPP_MSGFMT_ASCII			= 0;

	/** 信息格式 字段 GB */
	public static final byte EMPP_MSGFMT_GB				= 15;

	/** 信息格式 字段 UCS2 */
	public static final byte EMPP_MSGFMT_UCS2			= 8;

	/** 一条短消息的数据格式为VARCHAR(17) */
	public static final int	SM_DATE_LEN					= 17;

	/** EMPP协议svrid字段 大小 */
	public static final int	EMPP_SVRID_SIZE				= 10;

	/** EMPP协议chargetermid字段 大小 */
	public static final int	EMPP_TERMINALID_SIZE		= 32;

	/** EMPP协议chargetype字段 大小 */
	public static final int	EMPP_FEETYPE_SIZE			= 2;

	/** EMPP协议chargecode字段 大小 */
	public static final int	EMPP_FEECODE_SIZE			= 6;

	/** EMPP协议msgid字段 大小 */
	public static final int	EMPP_MSGID_SIZE				= 10;

	/** EMPP协议linkid字段 大小 */
	public static final int	EMPP_LINKID_SIZE			= 20;

	/** EMPP协议msgto字段 大小 */
	public static final int	EMPP_SRCID_SIZE				= 21;

	/** 信息接收的时刻System.currentTimeMillis() */
	public long receiveTime	= System.currentTimeMillis();

	/** 客户端IP */
	private String clientIp;
	
	private int submitType;
	
	public Long orgId;
	
	


	/**
	 * 构造函数
	 */
	public EMPPSubmitSM() {
		// Passes the submit command id to the request base; a subclass can replace it afterwards.
		super(EMPPData.EMPP_SUBMIT);
	}

	/**
	 * 返回 定时发送时间
	 *
	 * @return 定时发送时间
	 */
	public String getAtTime() {
		return atTime;
	}

	/**
	 * 设置 定时发送时间
	 *
	 * @param at_time
	 *            定时发送时间
	 */
	public void setAtTime(final String at_time) {
		this.atTime = at_time;
	}

	/**
	 * 返回 接收短信的用户数量
	 *
	 * @return 接收短信的用户数量
	 */
	public int getDestUsrTl() {
		// Once the recipient list is set, its size is returned and destUsrTl is ignored: with
		// three numbers in dstTermId this returns 3 whatever destUsrTl holds. The stored count is
		// used only while the list is null.
		int count = destUsrTl;

		if (dstTermId != null) {
			count = dstTermId.size();
		}

		return count;
	}

	/**
	 * 返回 接收短信的MSISDN号码
	 *
	 * @return 接收短信的MSISDN号码
	 */
	public List getDstTermId() {
		return dstTermId;
	}

	/**
	 * 设置 接收短信的MSISDN号码
	 *
	 * @param dst_term_id
	 *            接收短信的MSISDN号码
	 */
	public void setDstTermId(final List dst_term_id) {
		this.dstTermId = dst_term_id;
	}

	/**
	 * 返回 接收短信的用户的号码类型
	 *
	 * @return 接收短信的用户的号码类型
	 */
	public byte getDstTermType() {
		return dstTermType;
	}

	/**
	 * 设置 接收短信的用户的号码类型
	 *
	 * @param dst_term_type
	 *            接收短信的用户的号码类型
	 */
	public void setDstTermType(final byte dst_term_type) {
		this.dstTermType = dst_term_type;
	}

	/**
	 * 返回 资费代码
	 *
	 * @return 资费代码
	 */
	public String getFeeCode() {
		return feeCode;
	}

	/**
	 * 设置 资费代码
	 *
	 * @param fee_code
	 *            资费代码
	 */
	public void setFeeCode(final String fee_code) {
		this.feeCode = fee_code;
	}

	/**
	 * 返回 被计费用户的号码
	 *
	 * @return 被计费用户的号码
	 */
	public String getFeeTermId() {
		return feeTermId;
	}

	/**
	 * 设置 被计费用户的号码
	 *
	 * @param fee_term_id
	 *            被计费用户的号码
	 */
	public void setFeeTermId(final String fee_term_id) {
		this.feeTermId = fee_term_id;
	}

	/**
	 * 返回 被计费用户的号码类型
	 *
	 * @return 被计费用户的号码类型
	 */
	public byte getFeeTermType() {
		return feeTermType;
	}

	/**
	 * 设置 被计费用户的号码类型
	 *
	 * @param fee_term_type
	 *            被计费用户的号码类型
	 */
	public void setFeeTermType(final byte fee_term_type) {
		this.feeTermType = fee_term_type;
	}

	/**
	 * 返回 资费类别
	 *
	 * @return 资费类别
	 */
	public String getFeeType() {
		return feeType;
	}

	/**
	 * 设置 资费类别
	 *
	 * @param fee_type
	 *            资费类别
	 */
	public void setFeeType(final String fee_type) {
		this.feeType = fee_type;
	}

	/**
	 * 返回 计费用户类型
	 *
	 * @return 计费用户类型
	 */
	public byte getFeeUserType() {
		return feeUserType;
	}

	/**
	 * 设置 计费用户类型
	 *
	 * @param fee_user_type
	 *            计费用户类型
	 */
	public void setFeeUserType(final byte fee_user_type) {
		this.feeUserType = fee_user_type;
	}

	/**
	 * 返回 点播或业务代码
	 *
	 * @return 点播或业务代码
	 */
	public String getLinkId() {
		return linkId;
	}

	/**
	 * 设置 点播或业务代码
	 *
	 * @param link_id
	 *            点播或业务代码
	 */
	public void setLinkId(final String link_id) {
		this.linkId = link_id;
	}

	/**
	 * 返回 信息格式
	 *
	 * @return 信息格式
	 */
	public byte getMsgFmt() {
		return msgFmt;
	}

	/**
	 * 设置 信息格式
	 *
	 * @param msg_fmt
	 *            信息格式
	 */
	public void setMsgFmt(final byte msg_fmt) {
		this.msgFmt = msg_fmt;
	}

	/**
	 * 返回 信息长度
	 *
	 * @return 信息长度
	 */
	public int getMsgLen() {
		return msgLen;
	}

	/**
	 * 设置 信息长度，按无符号字节保存
	 *
	 * @param msg_len
	 *            信息长度
	 */
	public void setMsgLen(final byte msg_len) {
		// The mask keeps the length unsigned: a wire byte of (byte)0x8C, which Java reads as -116,
		// is stored as 140.
		this.msgLen = (msg_len & 0xff);
	}

	/**
	 * 返回 短信等级
	 *
	 * @return 短信等级
	 */
	public byte getMsgLevel() {
		return msgLevel;
	}

	/**
	 * 设置 短信等级
	 *
	 * @param msg_level
	 *            短信等级
	 */
	public void setMsgLevel(final byte msg_level) {
		this.msgLevel = msg_level;
	}

	/**
	 * 返回 信息内容来源
	 *
	 * @return 信息内容来源
	 */
	public String getMsgSrc() {
		return msgSrc;
	}

	/**
	 * 设置 信息内容来源
	 *
	 * @param msg_src
	 *            信息内容来源
	 */
	public void setMsgSrc(final String msg_src) {
		this.msgSrc = msg_src;
	}

	/**
	 * 返回 相同SRCID短消息中的编号
	 *
	 * @return 相同SRCID短消息中的编号
	 */
	public byte getPkNumber() {
		return pkNumber;
	}

	/**
	 * 设置 相同SRCID短消息中的编号
	 *
	 * @param pk_number
	 *            相同SRCID短消息中的编号
	 */
	public void setPkNumber(final byte pk_number) {
		this.pkNumber = pk_number;
	}

	/**
	 * 返回 相同SRCID短消息条数
	 *
	 * @return 相同SRCID短消息条数
	 */
	public byte getPkTotal() {
		return pkTotal;
	}

	/**
	 * 设置 相同SRCID短消息条数
	 *
	 * @param pk_total
	 *            相同SRCID短消息条数
	 */
	public void setPkTotal(final byte pk_total) {
		this.pkTotal = pk_total;
	}

	/**
	 * 返回 是否要求状态报告
	 *
	 * @return 是否要求状态报告
	 */
	public byte getRegister() {
		return register;
	}

	/**
	 * 设置 是否要求状态报告
	 *
	 * @param register_delivery
	 *            是否要求状态报告
	 */
	public void setRegister(final byte register_delivery) {
		this.register = register_delivery;
	}

	/**
	 * 返回 业务编号
	 *
	 * @return 业务编号
	 */
	public String getServiceId() {
		return serviceId;
	}

	/**
	 * 设置 业务编号
	 *
	 * @param service_id
	 *            业务编号
	 */
	public void setServiceId(final String service_id) {
		this.serviceId = service_id;
	}

	/**
	 * 返回 源号码(SP的接入号码)
	 *
	 * @return 源号码(SP的接入号码)
	 */
	public String getSrcTermId() {
		return srcTermId;
	}

	/**
	 * 设置 源号码(SP的接入号码)
	 *
	 * @param src_term_id
	 *            源号码(SP的接入号码)
	 */
	public void setSrcTermId(final String src_term_id) {
		this.srcTermId = src_term_id;
	}

	/**
	 * 返回 p_id
	 *
	 * @return p_id
	 */
	public byte getTpPid() {
		return tpPid;
	}

	/**
	 * 设置 p_id
	 *
	 * @param tp_pid
	 *            p_id
	 */
	public void setTpPid(final byte tp_pid) {
		this.tpPid = tp_pid;
	}

	/**
	 * 返回 信息格式：1.收发点均支持短信息格式
	 *
	 * @return 信息格式：
	 */
	public byte getTpUdhi() {
		return tpUdhi;
	}

	/**
	 * 设置 信息格式：1.收发点均支持短信息格式:如果信息内容包含头部信息，则此位置为1,
	 * 表示第一byte为UDHL，即用户信息头长度；其它为0
	 *
	 * @param tp_udhi
	 *            信息格式：
	 */
	public void setTpUdhi(final byte tp_udhi) {
		this.tpUdhi = tp_udhi;
	}

	/**
	 * 返回 存活有效期
	 *
	 * @return 存活有效期
	 */
	public String getValidTime() {
		return validTime;
	}

	/**
	 * 设置 存活有效期
	 *
	 * @param valid_time
	 *            存活有效期
	 */
	public void setValidTime(final String valid_time) {
		this.validTime = valid_time;
	}

	/**
	 * 设置 协议体
	 * 
	 * @param buffer
	 * @throws NotEnoughDataInByteBufferException
	 * @throws TerminatingZeroNotFoundException
	 * @throws EMPPObjectException
	 */
	public void setBody(final ByteBuffer buffer) throws NotEnoughDataInByteBufferException,
			TerminatingZeroNotFoundException, EMPPObjectException {
		
		// Every remove call advances the buffer, so these reads must stay in wire order; moving
		// one shifts every later field. The message id is a fixed block of EMPP_MSGID_SIZE bytes.
		setMsgId(buffer.removeBytes(EMPP_MSGID_SIZE).getBuffer());

		setPkTotal(buffer.removeByte());

		setPkNumber(buffer.removeByte());

		setRegister(buffer.removeByte());

		setMsgFmt(buffer.removeByte());

		// Both times are read with the SM_DATE_LEN width of 17.
		setValidTime(buffer.removeCString(SM_DATE_LEN));

		setAtTime(buffer.removeCString(SM_DATE_LEN));

		// The count read here sets how many recipient entries the loop below consumes.
		setDestUsrTl(buffer.removeInt());

		// A fresh list replaces any earlier recipients, so parsing into a reused object does not
		// pile up numbers.
		dstTermId = new ArrayList();

		for (int i = 0; i < destUsrTl; i++) {
			dstTermId.add(buffer.removeCString(EMPP_TERMINALID_SIZE));
		}

		// The length is one byte on the wire, so after masking it is in the range 0 to 255.
		setMsgLen(buffer.removeByte());

		final ByteBuffer msg = buffer.removeBuffer(getMsgLen());

		// Exactly msgLen bytes become the message content, and it is given the parsed format so it
		// can interpret those bytes.
		shortMessage = new EMPPShortMsg(getMsgLen());

		shortMessage.setData(msg);

		shortMessage.setMsgFmt(getMsgFmt());

		setMsgSrc(buffer.removeCString(EMPP_SRCID_SIZE));

		setSrcTermId(buffer.removeCString(EMPP_SRCID_SIZE));

		setServiceId(buffer.removeCString(EMPP_SVRID_SIZE));
		// From here on, each field is read in its own try block. On failure the stack trace is
		// printed, the field keeps its earlier value (for a new object, a default such as
		// feeTermId "13000000000"), and parsing goes on with the next field.
		try{
		setLinkId(buffer.removeCString(EMPP_LINKID_SIZE));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setMsgLevel(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setFeeUserType(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setFeeTermId(buffer.removeCString(EMPP_TERMINALID_SIZE));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setFeeTermType(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		
		setTpPid(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setTpUdhi(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setFeeType(buffer.removeCString(EMPP_FEETYPE_SIZE));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setFeeCode(buffer.removeCString(EMPP_FEECODE_SIZE));
		}catch(Exception e){
			e.printStackTrace();
		}
		try{
		setDstTermType(buffer.removeByte());
		}catch(Exception e){
			e.printStackTrace();
		}
		// Validation runs only after every field is read, so its checks and corrections see the
		// parsed values.
		checkEmppObject();
	}

	/**
	 * 检查对象的合法性
	 * 
	 * @throws EMPPObjectException
	 */
	private void checkEmppObject() throws EMPPObjectException {
		// The empty branch means the value passes. pkNumber must lie in 1..pkTotal: with pkTotal
		// 3, pkNumber 2 passes and 0 or 4 throw with code 1. Because bytes are signed, a wire
		// value above 127 is negative and fails.
		if (1 <= getPkNumber() && getPkNumber() <= pkTotal) {
		} else {
			throw new ValueSetInvalidException(1, "\u6d88\u606f\u7ed3\u6784\u9519", getSequenceNumber());
		}

		// Any status-report value other than 0 or 1 is set to 1 rather than rejected.
		if (getRegister() != EMPP_STATUSREPORT_FALSE && getRegister() != EMPP_STATUSREPORT_TRUE) {
			setRegister(EMPP_STATUSREPORT_TRUE);
		}

		// After setBody this is the list size. One to 99 recipients are allowed; 0 or 100 throw
		// with code 115.
		if (1 <= getDestUsrTl() && getDestUsrTl() <= 99) {
		} else {
			throw new ValueSetInvalidException(115, "\u7fa4\u53d1\u76ee\u7684\u53f7\u7801\u4e2a\u6570\u9519\u8bef", getSequenceNumber());
		}

		// The message length must be 1 to 140 bytes, so an empty message (length 0) also throws,
		// with code 9.
		if (1 <= getMsgLen() && getMsgLen() <= 140) {
		} else {
			throw new ValueSetInvalidException(9, "\u8d85\u8fc7\u6700\u5927\u4fe1\u606f\u957f", getSequenceNumber());
		}

		// The fee user type, fee type and fee code are not validated but overwritten with SP (2),
		// "01" and "0", whatever the sender supplied.
		if (getFeeUserType() != EMPP_FEEUSERTYPE_SP) {
			setFeeUserType(EMPP_FEEUSERTYPE_SP);
		}

		if (!getFeeType().equals("01")) {
			setFeeType("01");
		}

		if (!getFeeCode().equals("0")) {
			setFeeCode("0");
		}
	}

	/**
	 * 返回 协议体
	 * 
	 * @return
	 */
	public ByteBuffer getBody() {
		// Writes the same fields in the same order and widths that setBody reads, so a body built
		// here parses back field for field.
		final ByteBuffer buffer = new ByteBuffer();

		buffer.appendBytes(msgId, EMPP_MSGID_SIZE);

		buffer.appendByte(pkTotal);

		buffer.appendByte(pkNumber);

		buffer.appendByte(register);

		buffer.appendByte(msgFmt);

		buffer.appendCString(validTime, SM_DATE_LEN);

		buffer.appendCString(atTime, SM_DATE_LEN);

		// The count comes from getDestUsrTl, which is the list size once the list is set, so the
		// count always matches the entries written after it.
		buffer.appendInt(getDestUsrTl());
		Iterator iter = dstTermId.iterator();
		while (iter.hasNext()) {
			buffer.appendCString((String) iter.next(), EMPP_TERMINALID_SIZE);
		}

		// The length byte comes from the message object, not from msgLen. The cast keeps only the
		// low 8 bits, matching the one-byte read in setBody.
		buffer.appendByte((byte) shortMessage.getLength());

		buffer.appendBuffer(shortMessage.getData());

		buffer.appendCString(msgSrc, EMPP_SRCID_SIZE);

		buffer.appendCString(srcTermId, EMPP_SRCID_SIZE);

		buffer.appendCString(serviceId, EMPP_SVRID_SIZE);

		buffer.appendCString(linkId, EMPP_LINKID_SIZE);

		buffer.appendByte(msgLevel);

		buffer.appendByte(feeUserType);

		buffer.appendCString(feeTermId, EMPP_TERMINALID_SIZE);

		buffer.appendByte(feeTermType);

		buffer.appendByte(tpPid);

		buffer.appendByte(tpUdhi);

		buffer.appendCString(feeType, EMPP_FEETYPE_SIZE);

		buffer.appendCString(feeCode, EMPP_FEECODE_SIZE);
		// The recipient number type is the last field of the base body; a subclass may append more
		// after it.
		buffer.appendByte(dstTermType);


		return buffer;
	}

	/**
	 * 创建应答消息
	 * 
	 * @return 应答消息
	 */
	protected EMPPResponse createResponse() {
		return new EMPPSubmitSMResp();
	}

	/**
	 * 调试串
	 * 
	 * @return
	 */
	public String debugString() {
		// The string is built by concatenation, with account id, client IP and submit type placed
		// before the class tag and the base class output.
		String dbgs = "AccountId:";

		dbgs += getAccountId();

		dbgs += (",clientIp:" + getClientIp());
		dbgs += (",submitType:" + getSubmitType());
		
		dbgs += "(EMPPSubmitSM: ";

		dbgs += super.debugString();

		dbgs += " DestUsrTl:";

		dbgs += getDestUsrTl();

		dbgs += " DstTermId:";

		// A recipient list that was never set prints as empty.
		Iterator iter = (getDstTermId() == null ? new ArrayList() : getDstTermId()).iterator();

		while (iter.hasNext()) {
			String mobileCode = (String) iter.next();

			dbgs += mobileCode;

			dbgs += (" ");
		}

		dbgs += " MsgId:";

		// The raw id bytes are turned into text with the platform default charset.
		dbgs += new String(getMsgId());

		dbgs += " SrcTermId:";

		dbgs += getSrcTermId();

		dbgs += " DstTermType:";

		dbgs += getDstTermType();

		dbgs += " FeeCode:";

		dbgs += getFeeCode();

		dbgs += " FeeTermId:";

		dbgs += getFeeTermId();

		dbgs += " FeeTermType:";

		dbgs += getFeeTermType();

		dbgs += " FeeType:";

		dbgs += getFeeType();

		dbgs += " FeeUserType:";

		dbgs += getFeeUserType();

		dbgs += " LinkId:";

		dbgs += getLinkId();

		dbgs += " MsgFmt:";

		dbgs += getMsgFmt();

		dbgs += " MsgLen:";

		dbgs += getMsgLen();

		dbgs += " MsgLevel:";

		dbgs += getMsgLevel();

		dbgs += " MsgSrc:";

		dbgs += getMsgSrc();

		dbgs += " PkNumber:";

		dbgs += getPkNumber();

		dbgs += " PkTotal:";

		dbgs += getPkTotal();

		dbgs += " Register:";

		dbgs += getRegister();

		dbgs += " ServiceId:";

		dbgs += getServiceId();

		dbgs += " Message:";

		if (getShortMessage() != null) {
			// The content is decoded as UCS-2 only when tpUdhi is 1 and the format is UCS2. In
			// every other case, and when that charset is not supported, the message's own
			// getMessage text is used.
			if (getTpUdhi() == 1 && getMsgFmt() == EMPP_MSGFMT_UCS2) {
				try {
					dbgs += new String(getShortMessage().getData().getBuffer(), "ISO-10646-UCS-2");
				} catch (UnsupportedEncodingException e) {
					dbgs += getShortMessage().getMessage();
				}
			}
			else {
				dbgs += getShortMessage().getMessage();
			}
		}

		dbgs += " TpPid:";

		dbgs += getTpPid();

		dbgs += " TpUdhi:";

		dbgs += getTpUdhi();

		dbgs += " ValidTime:";

		dbgs += getValidTime();

		dbgs += " AtTime:";

		dbgs += getAtTime();

		dbgs += ")";

		return dbgs;
	}

	/**
	 * 消息标识 返回 一个字节数组id
	 *
	 * @return 消息标识
	 */
	public byte[] getMsgId() {
		return msgId;
	}

	/**
	 * 设置 消息标识
	 *
	 * @param msgId
	 *            消息 标识
	 */
	public void setMsgId(final byte[] msgId) {
		// Copies into the existing EMPP_MSGID_SIZE-byte array instead of keeping the caller's
		// array. A longer input throws, and a shorter one leaves the remaining bytes unchanged.
		System.arraycopy(msgId, 0, this.msgId, 0, msgId.length);
	}

	/**
	 * 返回 消息内容
	 *
	 * @return 消息内容
	 */
	public EMPPShortMsg getShortMessage() {
		return shortMessage;
	}

	/**
	 * 设置 消息内容
	 *
	 * @param shortMessage
	 *            消息内容
	 */
	public void setShortMessage(final EMPPShortMsg shortMessage) {
		this.shortMessage = shortMessage;

		if (shortMessage != null) {
			// Keeps msgLen in step with the new message, using the same byte cast and mask as
			// parsing; a null message leaves msgLen as it was.
			setMsgLen((byte) shortMessage.getLength());
		}
	}

	/**
	 * destTermId list to string
	 *
	 * @return destTermId string
	 */
	public String getDstTermIdCString() {
		// Each number is left-padded with '0' characters to EMPP_TERMINALID_SIZE and the results
		// are concatenated. An 11-character number gets 21 zeros for 32 in all. A number of 32 or
		// more characters gives a zero or negative pad count and is appended unchanged.
		final StringBuffer termIdBuf = new StringBuffer(EMPP_TERMINALID_SIZE * getDestUsrTl());

		Iterator iter = getDstTermId().iterator();

		while (iter.hasNext()) {
			String sTermId = (String) iter.next();

			int len = EMPP_TERMINALID_SIZE - sTermId.length();

			for (int j = 0; j < len; j++) {
				termIdBuf.append("0");
			}

			termIdBuf.append(sTermId);
		}


		return termIdBuf.toString();
	}

	/**
	 * 设置 接收短信的用户数量
	 *
	 * @param dest_usr_tl
	 *            接收短信的用户数量
	 */
	private void setDestUsrTl(final int dest_usr_tl) {
		// Private, so the stored count changes only through setBody.
		this.destUsrTl = dest_usr_tl;
	}

	/**
	 * 调试函数
	 * 
	 * @return
	 */
	public String toString() {
		return debugString();
	}

	/**
	 * Returns a copy of this <code>Object</code>.
	 * 
	 * @return a copy of this <code>Object</code>.
	 */
	public Object clone() {
		// Builds a new instance field by field. The recipient list and msgId array are fresh
		// copies, so changing them on the clone leaves this object untouched, and the message is
		// copied through its own clone. Strings are shared as references. Fields not assigned
		// here, such as receiveTime and onlyOneIdentify, keep the values a new instance starts
		// with.
		final EMPPSubmitSM cloneObj = new EMPPSubmitSM();

		cloneObj.setSeqId(getSequenceNumber());

		cloneObj.setAccountId(getAccountId());

		cloneObj.atTime = atTime;

		cloneObj.destUsrTl = destUsrTl;

		cloneObj.dstTermId = new ArrayList();
		cloneObj.dstTermId.addAll(dstTermId);

		cloneObj.dstTermType = dstTermType;

		cloneObj.feeCode = feeCode;

		cloneObj.feeTermId = feeTermId;

		cloneObj.feeTermType = feeTermType;

		cloneObj.feeType = feeType;

		cloneObj.feeUserType = feeUserType;

		cloneObj.linkId = linkId;

		cloneObj.msgFmt = msgFmt;

		cloneObj.msgId = new byte[msgId.length];
		System.arraycopy(msgId, 0, cloneObj.msgId, 0, msgId.length);

		cloneObj.msgLen = msgLen;

		cloneObj.msgLevel = msgLevel;

		cloneObj.msgSrc = msgSrc;

		cloneObj.orgId = orgId;

		cloneObj.pkNumber = pkNumber;

		cloneObj.pkTotal = pkTotal;

		cloneObj.register = register;

		cloneObj.serviceId = serviceId;

		cloneObj.srcTermId = srcTermId;

		cloneObj.tpPid = tpPid;

		cloneObj.tpUdhi = tpUdhi;

		cloneObj.validTime = validTime;
		
		cloneObj.clientIp = clientIp;
		
		cloneObj.submitType = submitType;

		cloneObj.shortMessage = (EMPPShortMsg) shortMessage.clone();

		return cloneObj;
	}
	
	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	
	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}
}
