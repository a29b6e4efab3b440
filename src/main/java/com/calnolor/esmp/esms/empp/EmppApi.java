package com.calnolor.esmp.esms.empp;

import com.calnolor.esmp.esms.empp.exception.EMPPException;
import com.calnolor.esmp.esms.empp.exception.EMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.HeaderIncompleteException;
import com.calnolor.esmp.esms.empp.exception.InvalidEMPPObjectException;
import com.calnolor.esmp.esms.empp.exception.MessageIncompleteException;
import com.calnolor.esmp.esms.empp.exception.NotEnoughDataInByteBufferException;
import com.calnolor.esmp.esms.empp.exception.UnknownCommandIdException;
import com.calnolor.esmp.esms.empp.exception.ValueNotSetException;
import com.calnolor.esmp.esms.empp.util.ByteBuffer;
import com.calnolor.esmp.esms.empp.util.DomUtil;
import com.calnolor.esmp.esms.empp.util.TCPIPConnection;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.jdom.Element;

/**
 * EMPP协议API
 */
public class EmppApi
{
	/**
	 * 标志当前的连接状态
	 */
	private boolean connected = false;

	/**
	 * 建立一个底层的连接对象
	 */
	private TCPIPConnection connection = null;

	/**
	 * 消息接收监听器
	 */
	private EMPPRecvListener listener = null;

	/**
	 * 缺省的接收消息的超时时间
	 */
	private static final long RECV_TIMEOUT = 180000;

	/**
	 * 发送主动测试消息时间间隔
	 */
	private static final long SEND_ACTIVE_TIME = 29000;

	/**
	 * 决定异步发送消息速度的参数
	 */
	private static final long SEND_SLEEP_TIME = 1000;

	/**
	 * 当终止连接时等待接收线程终止的时间
	 */
	private static final long CLOSE_WAIT_TIME = 2;

	/**
	 * 公有地址簿同步能力
	 */
	private static int COMMON_ABILITY = 0;

	/**
	 * 上行同步能力
	 */
	private static int SUBMIT2_ABILITY = 1;

	/**
	 * 公有地址簿同步能力,全局能力,主数据
	 */
	private static int MAIN_COMMON_ABILITY = 2;

	/**
	 * 上行同步能力,全局能力,主数据
	 */
	private static int MAIN_SUBMIT2_ABILITY = 3;

	/**
	 * EMPP网关地址
	 */
	private String host;

	/**
	 * EMPP网关端口
	 */
	private int port = 9981;

	/**
	 * 账号ID
	 */
	private String accountId;

	/**
	 * 密码
	 */
	private String passwd;

	/**
	 * 客户的业务能力
	 */
	private int ability;

	/**
	 * 长短信序列号
	 */
	private byte longMsgSeq = 0;

	/**
	 * 接收消息的线程
	 */
	private Thread recvThread;

	/**
	 * 发送心跳线程
	 */
	private Thread activeThread;

	/**
	 * 锁对象列表
	 */
	private Hashtable lockMap = new Hashtable();

	/**
	 * 短信消息回执存储
	 */
	private Hashtable respMap = new Hashtable();

	/**
	 * Held by a receive thread while it reads one message, so that a thread started anew waits
	 * for the one it replaced.
	 */
	private final Object recvLock = new Object();

	/**
	 * 得到当前的业务能力
	 * 
	 * @return 当前的业务能力
	 */
	public int getAbility()
	{
		return ability;
	}

	/**
	 * 设置当前的业务能力
	 * 
	 * @param ability
	 *            新的业务能力
	 */
	public void setAbility(int ability)
	{
		this.ability = ability;
	}

	/**
	 * 得到密码
	 * 
	 * @return 密码
	 */
	public String getPassword()
	{
		return passwd;
	}

	/**
	 * 设置密码
	 * 
	 * @param newPassword
	 *            新的密码
	 */
	public void setPassword(String newPassword)
	{
		passwd = newPassword;
	}

	/**
	 * 得到账号ID
	 * 
	 * @return 账号ID
	 */
	public String getAccountId()
	{
		return accountId;
	}

	/**
	 * 设置账号ID
	 * 
	 * @param accountId
	 *            新的账号ID
	 */
	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	/**
	 * 判断是否可以使用SubmitSM
	 * 
	 * @return true: 可以,false:不可以
	 */
	public boolean isSubmitable()
	{
		return checkAbility(ability, EMPPData.EMPP_SUBMIT);
	}

	/**
	 * 判断是否可以使用Question
	 * 
	 * @return true: 可以,false:不可以
	 */
	public boolean isQuestionable()
	{
		return checkAbility(ability, EMPPData.EMPP_QUESTION);
	}

	/**
	 * 判断是否可以使用SubmitSM2
	 * 
	 * @return true: 可以,false:不可以
	 */
	public boolean isSubmit2able()
	{
		return checkAbility(ability, EMPPData.EMPP_SUBMIT2);
	}

	/**
	 * 建立一个到EMPP网关的连接
	 * 
	 * @param host
	 *            主机名称或IP
	 * @param port
	 *            EMPP网关提供的端口，一般9981
	 * @param accountId
	 *            SP的登录账号
	 * @param passwd
	 *            SP的登录密码
	 * @return 响应对象
	 * @throws ValueNotSetException
	 *             连接请求
	 * @throws MessageIncompleteException
	 *             连接请求响应消息中数据不完整
	 * @throws UnknownCommandIdException
	 *             未知的消息标识
	 * @throws InvalidEMPPObjectException
	 *             非法的接收消息
	 * @throws NotEnoughDataInByteBufferException
	 *             数据长度错误
	 * @throws HeaderIncompleteException
	 *             消息头信息不全
	 * @throws EMPPObjectException
	 *             创建响应对象错误
	 * @throws IOException
	 *             读写错误
	 */
	public EMPPConnectResp connect(String host, int port, String accountId, String passwd)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.初始化参数
		this.host = host;
		this.port = port;
		this.accountId = accountId;
		this.passwd = passwd;
		// Every connect clears the listener. Only the five-argument connect sets it again and
		// starts the worker threads.
		listener = null;
		// 2.初始化相应对象,连接对象
		EMPPConnectResp connResp = null;
		EMPPConnect emppConn = getEMPPConnect(accountId, passwd);
		// 3.如果连接未建立,则建立连接
		if (isConnected() == false)
		{
			connection = new TCPIPConnection(host, port);
			connection.open();
			emppConn.assignSequenceNumber();
			connection.send(emppConn.getData());
			// 3.3接收数据
			EMPPObject emppObject = null;
			try
			{
				emppObject = receive();
			} catch (NotEnoughDataInByteBufferException e)
			{
				// A short read here is printed and then treated as no reply, so connect returns
				// null.
				System.out.println("\u63a5\u6536\u7684\u6570\u636e\u957f\u5ea6\u4e0d\u6ee1\u8db3\u534f\u8bae\u8981\u6c42");
				e.printStackTrace();
			} catch (EMPPException e)
			{
				// A reply that cannot be decoded closes the socket before the error goes on.
				connection.close();
				throw e;
			}
			// 3.6.null
			if (emppObject == null)
				return null;
			// 3.7.否则
			if (!(emppObject instanceof EMPPConnectResp))
			{
				connection.close();
				throw new InvalidEMPPObjectException(emppObject, "not a connect response");
			}
			connResp = (EMPPConnectResp) emppObject;
			// 3.2,1.出错
			if (connResp.getStatus() != EMPPConnectResp.EMPP_ROK && connResp.getStatus() != EMPPConnectResp.EMPP_SUC_ANOTHER)
			{
				// Only status 0 or 20000 counts as a successful login. Any other status closes the
				// socket and returns the response to the caller.
				setConnected(false);
				connection.close();
			} else
			// 3.2.2.否则
			{
				setConnected(true);
				ability = connResp.getAbility();
			}
		} else
		// 4.否则
		{
			// When already connected, no new login is made. The returned response is built from
			// the connect request with result 0, and ability is left as it is.
			connResp = (EMPPConnectResp) emppConn.getEMPPResponse();
			connResp.setResult(EMPPConnectResp.EMPP_ROK);
		}
		// 5.返回
		return connResp;
	}

	/**
	 * 终止当前的连接
	 *
	 * @return 终止响应对象
	 * @throws ValueNotSetException
	 *             连接请求
	 * @throws MessageIncompleteException
	 *             连接请求响应消息中数据不完整
	 * @throws UnknownCommandIdException
	 *             未知的消息标识
	 * @throws InvalidEMPPObjectException
	 *             非法的接收消息
	 * @throws NotEnoughDataInByteBufferException
	 *             数据长度错误
	 * @throws HeaderIncompleteException
	 *             消息头信息不全
	 * @throws EMPPObjectException
	 *             创建响应对象错误
	 * @throws IOException
	 *             读写错误
	 */
	private EMPPTerminateResp terminate()
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.初始化相关对象
		EMPPTerminateResp terminateResp = null;
		// 2.如果已建立连接,则发送终止消息
		if (isConnected())
		{
			EMPPTerminate terminate = new EMPPTerminate();
			terminate.assignSequenceNumber();
			connection.send(terminate.getData());
			terminateResp = (EMPPTerminateResp) receive();
		}
		// 3.关闭连接
		connection.close();
		// 4.设置连接状态
		stopWorkThread();
		setConnected(false);
		return terminateResp;
	}

	public void stopWorkThread()
	{
		if (recvThread != null)
		{
			// The interrupt and the flags are only checked between iterations. A thread blocked in
			// receive keeps running until that receive returns or fails, and then stops.
			recvThread.interrupt();
		}
		recvThread = null;
		if (activeThread != null)
		{
			activeThread.interrupt();
		}
		activeThread = null;
		recvThreadStopped = true;
		activeTestThreadStopped = true;
	}

	private void startWorkThread()
	{
		// Stopping first keeps one active-test thread per instance. A stopped receive thread may
		// still be blocked in a read; the new one takes recvLock only after that read ends.
		stopWorkThread();
		recvThread = new RecvThread(this);
		// The stop flag must be reset before start, or the new thread's loop would exit
		// immediately.
		recvThreadStopped = false;
		recvThread.start();

		activeThread = new SendActiveThread(this);
		activeTestThreadStopped = false;
		activeThread.start();
	}

	/**
	 * 异步终止当前的连接
	 * 
	 * @throws ValueNotSetException
	 *             连接请求
	 * @throws MessageIncompleteException
	 *             连接请求响应消息中数据不完整
	 * @throws UnknownCommandIdException
	 *             未知的消息标识
	 * @throws InvalidEMPPObjectException
	 *             非法的接收消息
	 * @throws NotEnoughDataInByteBufferException
	 *             数据长度错误
	 * @throws HeaderIncompleteException
	 *             消息头信息不全
	 * @throws EMPPObjectException
	 *             创建响应对象错误
	 * @throws IOException
	 *             读写错误
	 */
	public void terminateAsync()
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException,
			EMPPObjectException, IOException
	{
		// 1.如果已建立连接,则发送终止消息
		if (isConnected())
		{
			// Connected is cleared before sending the terminate message so that the worker loops
			// stop on their next check. If the flag was already false, no message is sent, but the
			// threads are still stopped and the socket is still closed.
			setConnected(false);
			EMPPTerminate terminate = new EMPPTerminate();
			terminate.assignSequenceNumber();
			connection.send(terminate.getData());
		}
		try
		{
			// CLOSE_WAIT_TIME is 2 ms, a short pause between sending the terminate message and
			// closing the socket. An interrupt just ends the pause early.
			Thread.sleep(CLOSE_WAIT_TIME);
		} catch (InterruptedException e)
		{
		}
		// 2.关闭连接
		stopWorkThread();
		connection.close();
	}

	/**
	 * 发送SubmitSM对象
	 * 
	 * @param msg
	 *            消息对象
	 * @return 响应对象
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPSubmitSMResp submitMsg(EMPPSubmitSM msg)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.未接到连接,抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u77ed\u4fe1\u4e0d\u53d1\u9001");
		}
		// 2.未授权
		if (!isSubmitable())
		{
			// Returns null, without sending, when the current ability does not permit SubmitSM
			// (command id 4).
			return null;
		}
		// 3.已授权
		else
		{
			// 3.1.发送
			String key = String.valueOf(msg.getSequenceNumber());
			Object lock = new Object();
			// The lock is registered under the sequence number before sending, so RecvThread can
			// find it however fast the reply arrives.
			lockMap.put(key, lock);
			// The request is sent while this lock is held, and RecvThread must take the same lock
			// to notify. A reply that comes back before wait() starts therefore cannot notify too
			// early. wait() releases the lock, and only then can the notify get through.
			synchronized (lock)
			{
				try
				{
					connection.send(msg.getData());
					// 3.2.阻塞等待回复
					lock.wait(RECV_TIMEOUT);
				} catch (InterruptedException e)
				{
					// 被中断时不抛出异常
				}
			}
			// A lock left after a timeout or an interrupt is removed here, so RecvThread stores no
			// reply that comes later. Only RecvThread fills respMap. If no reply arrives within
			// RECV_TIMEOUT (180000 ms), or the wait is interrupted, this returns null. It also
			// returns null when RecvThread is not running, as after the four-argument connect.
			lockMap.remove(key);
			return (EMPPSubmitSMResp) (respMap.remove(key));

		}
		// 4.根据序列号，返回回复消息(由RecvThread来处理)
	}

	/**
	 * 发送下行短信信息。
	 * 
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务编码
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 * @return 响应对象数组
	 */
	public EMPPSubmitSMResp[] submitMsg(String content, String[] mobiles, String serviceId)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsg(content, mobiles, serviceId, accountId, 1);
	}

	/**
	 * 发送下行短信信息,自定义发送速度,每秒条数
	 * 
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务代码
	 * @param sendRate
	 *            发送速度，每秒条数
	 * @return 响应对象数组
	 *
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPSubmitSMResp[] submitMsg(String content, String[] mobiles, String serviceId, int sendRate)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsg(content, mobiles, serviceId, accountId, sendRate);
	}

	/**
	 * 发送下行短信信息。
	 *
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @return 响应对象数组
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPSubmitSMResp[] submitMsg(String content, String[] mobiles, String serviceId, String srcTermId)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsg(content, mobiles, serviceId, srcTermId, 1);
	}

	/**
	 * 发送下行短信信息,自定义发送速度,每秒条数
	 * 
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @param sendRate
	 *            发送速度，每秒条数
	 * @return 响应对象数组
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPSubmitSMResp[] submitMsg(String content, String[] mobiles, String serviceId, String srcTermId, int sendRate)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		if (content == null)
			throw new EMPPObjectException("\u77ed\u4fe1\u5185\u5bb9\u4e3a\u7a7a");
		if (mobiles == null || mobiles.length == 0)
			throw new EMPPObjectException("\u76ee\u6807\u624b\u673a\u4e3a\u7a7a");
		if (sendRate < 1)
			throw new EMPPObjectException(new StringBuffer("sendRate\u4e0d\u5408\u6cd5:").append(sendRate).toString());
		// 1.初始化相应的对象
		EMPPSubmitSM msg = (EMPPSubmitSM) (EMPPObject.createEMPP(EMPPData.EMPP_SUBMIT));
		List mobileList = checkMobiles(mobiles);
		// Invalid numbers are dropped without error. The call fails only when none of the given
		// numbers is valid.
		if (mobileList.isEmpty())
		{ // 判断手机号的合法性
			StringBuffer buffer = new StringBuffer("[");
			for (int i = 0; i < mobiles.length; i++)
			{
				if (i == 0)
				{
					buffer.append(mobiles[i]);
				} else
				{
					buffer.append(",").append(mobiles[i]);
				}
			}
			buffer.append("]");
			throw new EMPPObjectException(new StringBuffer("\u624b\u673a\u53f7\u9519\u8bef:").append(buffer.toString()).toString());
		}
		// 1.1srcTermId检查并赋值
		if (srcTermId == null)
		{
			srcTermId = accountId;
		}
		// A null srcTermId falls back to accountId. The value must start with accountId and be at
		// most 18 characters, so accountId has to be set, normally by connect.
		if (!srcTermId.startsWith(accountId) || srcTermId.length() > 18)
		{
			throw new EMPPObjectException(new StringBuffer("srcTermId\u9519:").append(srcTermId).toString());
		}
		msg.setSrcTermId(srcTermId);
		msg.setDstTermId(mobileList);
		// 1.2.ServiceId
		msg.setServiceId(serviceId);
		// 2.切分
		String[] contents = doSplit(content);
		// 2.1.null
		if (contents == null || contents.length == 0)
			return null;
		// 3..len=1
		if (contents.length == 1)
		{
			// 3.1.EMPPShortMsg
			if (content.getBytes().length == content.length() && content.length() <= 140)
			{
				// Single-segment format: 0 when the text is one byte per character and at most 140
				// characters, otherwise 15. A single segment of up to 70 multi-byte characters
				// takes 15.
				msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_ASCII);
			} else
			{
				msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_GB);
			}
			msg.setTpPid((byte) 0);
			msg.setTpUdhi((byte) 0);
			EMPPShortMsg msgContent = new EMPPShortMsg(160);
			msgContent.setMessage(content);
			msgContent.setMsgFmt(msg.getMsgFmt());
			msg.setShortMessage(msgContent);
			// 3.2.分配序列号
			msg.assignSequenceNumber();
			// 3.3.发送+查看回复
			EMPPSubmitSMResp resp = submitMsg(msg);
			// 3.4.返回结果
			return new EMPPSubmitSMResp[] { resp };
		}
		// 4.len>1
		else
		{
			// 4.1.初始化head头
			msg.setTpPid((byte) 0);
			msg.setTpUdhi((byte) 1);
			msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_UCS2);
			// This is a 6-byte concatenation user data header: header length 5, element 0x00 with
			// an 8-bit reference, element length 3, then the reference, the part count and this
			// part's index.
			byte head[] = new byte[6];
			head[0] = 0x05;
			head[1] = 0x00;
			head[2] = 0x03;
			// All parts of one long message share this reference byte. It increments once per long
			// message and wraps from 127 to -128, and it is shared by the sync and async paths.
			head[3] = longMsgSeq++;
			// The part count is stored in one byte, so more than 255 parts would wrap.
			head[4] = (byte) contents.length;
			// 5.遍历
			EMPPSubmitSMResp[] resps = new EMPPSubmitSMResp[contents.length];
			for (int i = 0; i < contents.length; i++)
			{
				head[5] = (byte) (i + 1);// 5.1.指定序号
				// UCS-2 uses two bytes per character. A full 67-character segment gives 134 bytes,
				// plus the 6-byte header, for 140 bytes in total.
				byte tmp[] = contents[i].getBytes("ISO-10646-UCS-2");// 5.2.把内容转成字节数组
				byte msgContent[] = new byte[tmp.length + 6];
				System.arraycopy(head, 0, msgContent, 0, 6);// 5.3.拼装
				System.arraycopy(tmp, 0, msgContent, 6, tmp.length);
				EMPPShortMsg shortMsg = new EMPPShortMsg(160);
				shortMsg.setMessage(msgContent);// 5.4.setMsg
				shortMsg.setMsgFmt(msg.getMsgFmt());
				msg.setShortMessage(shortMsg);

				// The same msg object is reused for every part, so each part needs a fresh
				// sequence number. Otherwise all parts would share one lockMap/respMap key.
				msg.assignSequenceNumber();
				resps[i] = submitMsg(msg);
				// 5.6.按发送速度等待
				try
				{
					// Pause between parts only, not before a single message. Integer division:
					// rate 3 waits 333 ms, and any rate above 1000 waits 0 ms.
					Thread.sleep(SEND_SLEEP_TIME / sendRate);
				} catch (InterruptedException e)
				{
				}
			}
			return resps;
			// 6.返回结果
		}
	}

	/**
	 * 校验手机的合法性，只接受13、14、15或18开头的11位手机号(可带86或+86前缀)
	 * 
	 * @return 合法的手机号列表
	 */
	private List checkMobiles(String dstList[])
	{
		// 1.dstList为null或len=0
		if (dstList == null || dstList.length == 0)
		{
			return new ArrayList();
		}
		// 2.遍历dstList,检查
		ArrayList list = new ArrayList();
		for (int i = 0; i < dstList.length; i++)
		{
			// 2.0.初始化
			String mobile = dstList[i];
			if (mobile != null)
				mobile = mobile.trim();

			// After trimming, null and 12-character entries are skipped. Only lengths 11, 13 (with
			// "86") and 14 (with "+86") can pass.
			if (mobile == null || mobile.length() == 12)
			{
				continue;
			}
			// 2.1.长度判断
			if (mobile.length() < 11 || mobile.length() > 14)
			{
				continue;
			}
			// 2.1.长度=14
			if (mobile.length() == 14)
			{
				// A prefix is stripped so that every accepted number ends up as 11 characters. For
				// example, "+8613812345678" becomes "13812345678".
				if (!mobile.startsWith("+86"))
				{
					continue;
				}
				mobile = mobile.substring(3);
			}
			// 2.2.长度=13
			if (mobile.length() == 13)
			{
				if (!mobile.startsWith("86"))
				{
					continue;
				}
				mobile = mobile.substring(2);
			}
			// 2.3.开头:13 15 18 14
			if (mobile.startsWith("13") || mobile.startsWith("15") || mobile.startsWith("18") || mobile.startsWith("14"))
			{
			} else
			{
				continue;
			}
			// 2.4.数字
			try
			{
				// The prefix check has already required a leading digit '1', so this parse only
				// rejects non-digits in the rest. Duplicate numbers are kept.
				Long.parseLong(mobile.trim());
			} catch (Exception e)
			{
				continue;
			}
			// 2.5.合法的手机
			list.add(mobile);
		}
		return list;
	}

	/**
	 * 异步发送SubmitSM对象:不返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 * 
	 * @param msg
	 *            消息对象
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public void submitMsgAsync(EMPPSubmitSM msg)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.未接到连接,抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u77ed\u4fe1\u4e0d\u53d1\u9001");
		}
		// 2.未授权
		if (!isSubmitable())
		{
			return;
		}
		// 3.已授权
		else
		{
			// 3.1.发送
			connection.send(msg.getData());
		}
	}

	/**
	 * 异步发送下行短信信息。返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 * 
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 * @return 消息序列号
	 */
	public int[] submitMsgAsync(String content, String[] mobiles, String serviceId)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsgAsync(content, mobiles, serviceId, accountId, 1);
	}

	/**
	 * 异步发送下行短信信息。返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 *
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 * @return 消息序列号
	 */
	public int[] submitMsgAsync(String content, String[] mobiles, String serviceId, String srcTermId)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsgAsync(content, mobiles, serviceId, srcTermId, 1);
	}

	/**
	 * 异步发送下行短信信息,每秒条数。返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 * 
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @param sendRate
	 *            发送速度，每秒条数
	 * @return 消息序列号
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public int[] submitMsgAsync(String content, String[] mobiles, String serviceId, int sendRate)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		return submitMsgAsync(content, mobiles, serviceId, accountId, sendRate);
	}

	/**
	 * 异步发送下行短信信息,每秒条数。返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 *
	 * @param content
	 *            消息内容
	 * @param mobiles
	 *            目的手机
	 * @param serviceId
	 *            业务码
	 * @param sendRate
	 *            发送速度，每秒条数
	 * @return 消息序列号
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public int[] submitMsgAsync(String content, String[] mobiles, String serviceId, String srcTermId, int sendRate)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		if (content == null)
			throw new EMPPObjectException("\u77ed\u4fe1\u5185\u5bb9\u4e3a\u7a7a");
		if (mobiles == null || mobiles.length == 0)
			throw new EMPPObjectException("\u76ee\u6807\u624b\u673a\u4e3a\u7a7a");
		if (srcTermId == null)
		{
			srcTermId = accountId;
		}
		if (!srcTermId.startsWith(accountId) || srcTermId.length() > 18)
		{
			throw new EMPPObjectException(new StringBuffer("srcTermId\u9519:").append(srcTermId).toString());
		}
		if (sendRate < 1)
			throw new EMPPObjectException(new StringBuffer("sendRate\u4e0d\u5408\u6cd5:").append(sendRate).toString());
		// 1.初始化相应的对象
		EMPPSubmitSM msg = (EMPPSubmitSM) (EMPPObject.createEMPP(EMPPData.EMPP_SUBMIT));
		List mobileList = checkMobiles(mobiles);
		if (mobileList.isEmpty())
		{ // 判断手机号的合法性
			StringBuffer buffer = new StringBuffer("[");
			for (int i = 0; i < mobiles.length; i++)
			{
				if (i == 0)
				{
					buffer.append(mobiles[i]);
				} else
				{
					buffer.append(",").append(mobiles[i]);
				}
			}
			buffer.append("]");
			throw new EMPPObjectException(new StringBuffer("\u624b\u673a\u53f7\u9519\u8bef:").append(buffer.toString()).toString());
		}
		msg.setSrcTermId(srcTermId);
		msg.setDstTermId(mobileList);
		// 1.2.ServiceId
		msg.setServiceId(serviceId);
		// 2.切分
		String[] contents = doSplit(content);
		// 2.1.null
		if (contents == null || contents.length == 0)
		{
			return new int[] {};
		}
		// 3..len=1
		if (contents.length == 1)
		{
			// 3.1.EMPPShortMsg
			if (content.getBytes().length == content.length() && content.length() <= 140)
			{
				msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_ASCII);
			} else
			{
				msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_GB);
			}
			msg.setTpPid((byte) 0);
			msg.setTpUdhi((byte) 0);
			EMPPShortMsg msgContent = new EMPPShortMsg(160);
			msgContent.setMessage(content);
			msgContent.setMsgFmt(msg.getMsgFmt());
			msg.setShortMessage(msgContent);
			// 3.2.分配序列号
			msg.assignSequenceNumber();
			// 3.3.发送
			submitMsgAsync(msg);
			// The returned sequence number is the only way to match this message to a response
			// later delivered to the listener.
			return new int[] { msg.getSequenceNumber() };
		}
		// 4.len>1
		else
		{
			// 4.1.初始化head头
			msg.setTpPid((byte) 0);
			msg.setTpUdhi((byte) 1);
			msg.setMsgFmt(EMPPSubmitSM.EMPP_MSGFMT_UCS2);
			byte head[] = new byte[6];
			head[0] = 0x05;
			head[1] = 0x00;
			head[2] = 0x03;
			head[3] = longMsgSeq++;
			head[4] = (byte) contents.length;
			// 5.遍历
			int[] seqIds = new int[contents.length];
			for (int i = 0; i < contents.length; i++)
			{
				head[5] = (byte) (i + 1);// 5.1.指定序号
				byte tmp[] = contents[i].getBytes("ISO-10646-UCS-2");// 5.2.把内容转成字节数组
				byte msgContent[] = new byte[tmp.length + 6];
				System.arraycopy(head, 0, msgContent, 0, 6);// 5.3.拼装
				System.arraycopy(tmp, 0, msgContent, 6, tmp.length);
				EMPPShortMsg shortMsg = new EMPPShortMsg(160);
				shortMsg.setMessage(msgContent);// 5.4.setMsg
				shortMsg.setMsgFmt(msg.getMsgFmt());
				msg.setShortMessage(shortMsg);

				msg.assignSequenceNumber();
				submitMsgAsync(msg);
				// One sequence number per part, in part order.
				seqIds[i] = msg.getSequenceNumber();
				// 5.6.按发送速度等待
				try
				{
					Thread.sleep(SEND_SLEEP_TIME / sendRate);
				} catch (InterruptedException e)
				{
				}
			}
			return seqIds;
			// 6.返回结果
		}
	}

	/**
	 * 把一段文字分割为多段，用于兼容短信。如果是英文，则不超过140字符。其他不超过70字符。
	 *
	 * @param msgContent
	 *            待分割的文字
	 * @return 短信段落
	 */
	private static String[] doSplit(String msgContent)
	{
		// 1.如果短于等于70字符,输出1
		if (msgContent.length() <= 70)
		{
			return new String[] { msgContent };
		}
		// 2.如果为英文140字符,输出1
		if (msgContent.getBytes().length == msgContent.length() && msgContent.length() <= 140)
		{
			// A default-charset byte count equal to the character count means every character
			// encodes to one byte. Such text up to 140 characters stays a single segment. Anything
			// else over 70 characters is split.
			return new String[] { msgContent };
		}
		// 3.其他情况每67个字符切分一条(为长短信协议头留6字节)
		Stack stack = new Stack();
		String tmp = null;
		int tlen = 0;
		int len = 0;
		// Cuts consecutive 67-character segments, so tlen and tmp end up holding the last segment.
		// For example, 150 characters become 67, 67 and 16.
		while (msgContent.length() > len)
		{
			tlen = msgContent.length() - len;
			tlen = tlen > 67 ? 67 : tlen;
			tmp = msgContent.substring(len, len + tlen);
			stack.push(tmp);
			len += tlen;
		}
		// 4.最后一条超过57个字符时，弹出最后一条，把它拆成两条
		if (tlen > 57)
		{
			// When the last segment exceeds 57 characters, it becomes 57 characters plus the
			// remainder. For example, 130 non-ASCII characters first split as 67 and 63, then end
			// as 67, 57 and 6. A length of exactly 134 gives 67, 57 and 10.
			stack.pop();
			stack.push(tmp.substring(0, 57));
			stack.push(tmp.substring(57));
		}
		// 5.转成数组
		String msgs[] = new String[stack.size()];
		// Pops from the top of the stack while filling the array from the end, so segments keep
		// their original order.
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			msgs[i] = (String) (stack.pop());
		}
		return msgs;
	}

	/**
	 * 异步发送客户短信回复消息。不返回发送消息对应的SequenceNumber。不等待接收消息，不判断发送状态。
	 * 
	 * @param msg
	 *            消息对象
	 * @throws ValueNotSetException
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public void submit2MsgAsync(EMPPSubmitSM2 msg)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.未接到连接,抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u77ed\u4fe1\u4e0d\u53d1\u9001");
		}
		// 2.未授权
		if (!isSubmit2able())
		{
			return;
		}
		// 3.已授权
		else
		{
			// 3.1.发送
			connection.send(msg.getData());
		}
	}

	/**
	 * 发送一个问题
	 *
	 * @param title
	 *            问题标题
	 * @param content
	 *            问题的内容
	 * @throws IOException
	 * @throws ValueNotSetException
	 */
	public void sendQuestionAsync(String title, String content)
			throws ValueNotSetException, IOException
	{
		// 1未建立连接，抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u6d88\u606f\u4e0d\u53d1\u9001");
		}
		// 2.判断是否能使用该功能
		if (!isQuestionable())
		{
			return;
		}
		// 3.创建并发送消息
		EMPPQuestion question = new EMPPQuestion();
		// 3.1设置消息字符集
		question.setCharset("gb2312");
		// 3.2设置消息内容
		StringBuffer buffer = new StringBuffer(DomUtil.createHeaderXml());
		// The XML text is sent with the gb2312 charset set above.
		buffer.append("<question>\n");
		buffer.append(DomUtil.createNodeXml("title", title));
		buffer.append(DomUtil.createNodeXml("content", content));
		// 3.2.1获取当前时间
		String date = new Date(System.currentTimeMillis()).toString();
		buffer.append(DomUtil.createNodeXml("date", date));
		buffer.append("</question>\n");
		question.setQuestion(buffer.toString());
		// 3.3生成消息,分配序列号(EMPPQuestion对象在建立时已经生成)
		question.assignSequenceNumber();
		// 3.3发送消息
		connection.send(question.getData());
	}

	/**
	 * 用来回复提问
	 * 
	 * @param result
	 * @param questionNo
	 */
	public void sendAnswerResp(int result, String questionNo)
			throws ValueNotSetException, IOException
	{
		// 1.参数判断
		if (result != EMPPAnswerResp.RESULT_OK && result != EMPPAnswerResp.RESULT_ERROR)
			return;
		// 2.初始化相应对象
		EMPPAnswerResp emppAnswerResp = new EMPPAnswerResp();
		// 2.1.result
		emppAnswerResp.setResult(result);
		// Only results 0 and 1 are sent; other values return silently. Result 0 requires a
		// question number.
		if (result == EMPPAnswerResp.RESULT_OK && questionNo == null)
			throw new ValueNotSetException();
		emppAnswerResp.setQuestionNo(questionNo);
		// 3.发送
		sendResponse(emppAnswerResp);
	}

	/**
	 * 查询指定日期的公告
	 * 
	 * @param date
	 * @throws IOException
	 * @throws ValueNotSetException
	 */
	public void queryNoticeAsync(java.util.Date date)
			throws ValueNotSetException, IOException
	{
		// 1未建立连接，直接返回
		if (isConnected() == false)
		{
			// Unlike the other query methods, this one returns silently when not connected, and
			// also when date is null.
			return;
		}
		// 2.参数合理性检查
		if (date == null)
		{
			return;
		}
		// 3.初始化相应对象
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String qdate = format.format(date);
		EMPPReqNotice queryNotice = new EMPPReqNotice();
		queryNotice.setQueryDate(qdate);
		// 4.生成消息,分配序列号(EMPPReqNotice对象在建立时已经生成)
		queryNotice.assignSequenceNumber();
		// 5.发送消息
		connection.send(queryNotice.getData());
	}

	/**
	 * 异步查询所有群发信息
	 * 
	 * @param accountId
	 * @throws IOException
	 * @throws ValueNotSetException
	 */
	public void queryCydalinMsg(String accountId)
			throws ValueNotSetException, IOException
	{
		// 1未建立连接，抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u6d88\u606f\u4e0d\u53d1\u9001");
		}
		// 2.参数合理性检查
		if (accountId == null)
		{
			return;
		}
		// 3.初始化相应对象
		EMPPReqCydalinMsg queryCydalin = new EMPPReqCydalinMsg();
		queryCydalin.setAccount(accountId);
		// 4.生成消息,分配序列号(queryIntrint对象在建立时已经生成)
		queryCydalin.assignSequenceNumber();
		// 5.发送消息
		connection.send(queryCydalin.getData());
	}

	/**
	 * 异步查询群发信息状态
	 * 
	 * @param sendId
	 * @throws IOException
	 * @throws ValueNotSetException
	 */
	public void queryCydalinMsgState(String sendId)
			throws ValueNotSetException, IOException
	{
		// 1未建立连接，抛异常
		if (isConnected() == false)
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u6d88\u606f\u4e0d\u53d1\u9001");
		}
		// 2.参数合理性检查
		if (sendId == null)
		{
			return;
		}
		// 3.初始化相应对象
		EMPPReqCydalinMsgState queryCydalinState = new EMPPReqCydalinMsgState();
		queryCydalinState.setSendId(sendId);
		// 4.生成消息,分配序列号(queryCydalinState对象在建立时已经生成)
		queryCydalinState.assignSequenceNumber();
		// 5.发送消息
		connection.send(queryCydalinState.getData());
	}

	/**
	 * 异步发送主动测试消息
	 * 
	 * @throws IOException
	 * @throws ValueNotSetException
	 * @throws EMPPObjectException
	 * @throws HeaderIncompleteException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws InvalidEMPPObjectException
	 * @throws UnknownCommandIdException
	 * @throws MessageIncompleteException
	 */
	public void sendActiveTestAsync()
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// 1.初始化相应的对象
		if (!isConnected())
		{
			throw new IOException("\u8fde\u63a5\u672a\u5efa\u7acb\uff0c\u8be5\u6761\u6d88\u606f\u4e0d\u53d1\u9001");
		}
		EMPPActiveTest emppActiveTest = new EMPPActiveTest();
		// 2.分配序列号
		emppActiveTest.assignSequenceNumber();
		// 3.发送
		if (connection.send(emppActiveTest.getData()) == -1)
		{
			// With a listener, a failed send (-1) is only reported through OnError and the method
			// returns normally, so SendActiveThread keeps running. Without a listener it throws,
			// and SendActiveThread tears the link down.
			if (listener == null)
			{
				throw new IOException("Socket\u8fde\u63a5\u88ab\u5173\u95ed");
			}
			{
				listener.OnError(new IOException("Socket\u8fde\u63a5\u88ab\u5173\u95ed"));
			}
		}
	}

	/**
	 * 从连接中接收消息
	 * 
	 * @return EMPPObject 接收消息对象
	 * @throws ValueNotSetException
	 * @throws EMPPObjectException
	 * @throws HeaderIncompleteException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws InvalidEMPPObjectException
	 * @throws UnknownCommandIdException
	 * @throws MessageIncompleteException
	 * @throws IOException
	 */
	private EMPPObject receive()
			throws MessageIncompleteException, UnknownCommandIdException, InvalidEMPPObjectException,
			NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException, IOException,
			ValueNotSetException
	{
		// 1.超时时间为3分钟
		return receive(RECV_TIMEOUT);
	}

	/**
	 * 根据参数得到EMPP连接对象
	 * 
	 * @param accountId
	 * @param passwd
	 * @return EMPP连接对象
	 */
	private EMPPConnect getEMPPConnect(String accountId, String passwd)
	{
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e2)
		{
			e2.printStackTrace();
			// Returns null when the MD5 digest is not available.
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmss");
		EMPPConnect conn = new EMPPConnect();
		conn.setAccountId(accountId);
		// MMddHHmmss is at most 1231235959, which still fits in an int (max 2147483647), so the
		// parse cannot overflow.
		conn.setTimeStamp(Integer.parseInt(dateFormat.format(calendar.getTime())));
		conn.setSeqId(1);
		conn.setVersion(EMPPData.EMPP_V10);
		// The authenticator is an MD5 digest of, in order: the account id bytes, nine zero bytes,
		// the password bytes, and the 10-digit MMddHHmmss timestamp. Changing the order or the
		// padding changes the digest.
		md.update(conn.getAccountId().getBytes());
		md.update(new byte[9]);
		md.update(passwd.getBytes());
		String timeStamp = String.valueOf(conn.getTimeStamp());
		// The timestamp is stored as an int, so months 01 to 09 lose their leading zero. For
		// example, "0105093000" becomes 105093000, which is nine digits. One "0" is put back so
		// the digest sees the same ten digits the formatter produced.
		if (timeStamp.length() < 10)
			timeStamp = new StringBuffer("0").append(timeStamp).toString();
		md.update(timeStamp.getBytes());
		conn.setAuthEp(new ByteBuffer(md.digest()));
		return conn;
	}

	/**
	 * 检查当前的连接是否建立
	 * 
	 * @return 判断当前的连接是否建立：true:建立，false:未建立
	 */
	public synchronized boolean isConnected()
	{
		return connected;
	}

	/**
	 * 设置当前的连接状态
	 * 
	 * @param srcConnected
	 *            标志当前连接与服务器的状态：true:建立，false：未建立
	 */
	public synchronized void setConnected(boolean srcConnected)
	{
		connected = srcConnected;
	}

	// 接收一个EMPPObject对象
	// 超时时间为timeout毫秒
	public EMPPObject receive(long timeout)
			throws IOException, NotEnoughDataInByteBufferException, MessageIncompleteException,
			InvalidEMPPObjectException, HeaderIncompleteException, EMPPObjectException, ValueNotSetException
	{
		connection.setReceiveTimeout(timeout);
		// 1.先接收头信息
		ByteBuffer buffer = null;
		try
		{
			buffer = connection.receive(EMPPObject.EMPP_HEADER_SIZE);
		} catch (IOException e)
		{
			System.out.println("\u8bfb\u53d6\u6570\u636e\u9519\u8bef");
			setConnected(false);
			connection.close();
			throw e;
		}

		// An empty header read is treated as a dead link. The connection is torn down
		// asynchronously and the exception is raised.
		if (buffer.length() > 0)
		{
			// 2.再接收正文部分，根据Length来决定
			int length = buffer.readInt();
			// The first header int is the total length including the 12-byte header. It must lie
			// between 12 and 9012, otherwise the link is dropped.
			if (length - EMPPObject.EMPP_HEADER_SIZE < 0 || length > 9012)
			{
				terminateAsync();
				throw new NotEnoughDataInByteBufferException(0, length);
			}
			// Reads only the body. For example, a length of 140 reads 128 more bytes, and the full
			// buffer, header included, goes to createEMPP.
			ByteBuffer bfBody = connection.receive(length - EMPPObject.EMPP_HEADER_SIZE);
			// 3.拼装成一个ByteBuffer:运行到这儿,说明没有出现异常
			buffer.appendBuffer(bfBody);
			// 4.构造成EMPPObject,并且返回
			return EMPPObject.createEMPP(buffer);
		} else
		{
			terminateAsync();
			throw new NotEnoughDataInByteBufferException(0, buffer.length());
		}
	}

	/**
	 * 异步发送响应消息,只发不管
	 * 
	 * @param response
	 */
	private void sendResponse(EMPPResponse response)
	{
		try
		{
			// Fire-and-forget: send failures and unset values are swallowed.
			connection.send(response.getData());
		} catch (ValueNotSetException e)
		{
		} catch (IOException e)
		{
		}
	}

	/**
	 * 建立一个到EMPP网关的连接
	 * 
	 * @param host
	 *            主机名称或IP
	 * @param port
	 *            EMPP网关提供的端口，一般为9981
	 * @param accountId
	 *            SP提供的登录用户名
	 * @param passwd
	 *            SP提供的用户密码
	 * @param listener
	 *            消息接收监听器
	 * @return 连接相应对象
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws ValueNotSetException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPConnectResp connect(String host, int port, String accountId, String passwd, EMPPRecvListener listener)
			throws MessageIncompleteException, UnknownCommandIdException, InvalidEMPPObjectException, ValueNotSetException,
			NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException, IOException
	{
		// 1.先连接到服务器
		EMPPConnectResp connResp = connect(host, port, accountId, passwd);
		// 2.成功
		if (isConnected())
		{
			// 3.修改listener
			this.listener = listener;
			// 4.开启工作线程
			stopWorkThread();
			// Threads start only after a successful login. The receive thread runs even with a
			// null listener, but then it queues nothing, since no ProcessThread would consume it.
			startWorkThread();
		}
		// 5.返回相应结果
		return connResp;
	}

	/**
	 * 使用上次数据重新建立一次连接
	 * 
	 * @param listener
	 * @return 连接相应对象
	 * @throws MessageIncompleteException
	 * @throws UnknownCommandIdException
	 * @throws InvalidEMPPObjectException
	 * @throws ValueNotSetException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws HeaderIncompleteException
	 * @throws EMPPObjectException
	 * @throws IOException
	 */
	public EMPPConnectResp reConnect(EMPPRecvListener listener)
			throws MessageIncompleteException, UnknownCommandIdException, InvalidEMPPObjectException, ValueNotSetException,
			NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException, IOException
	{
		stopWorkThread();
		// Reuses the host, port, account and password from the last connect call. When still
		// connected, this returns the result-0 response and restarts the threads.
		return connect(host, port, accountId, passwd, listener);
	}

	/**
	 * 得到EMPP版本号，0x20
	 * 
	 * @return EMPP版本号
	 */
	public int getVersion()
	{
		return EMPPData.EMPP_V20;
	}

	/**
	 * 异步同步公共地址薄
	 * 
	 * @throws IOException
	 * @throws ValueNotSetException
	 * @throws EMPPObjectException
	 * @throws HeaderIncompleteException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws InvalidEMPPObjectException
	 * @throws UnknownCommandIdException
	 * @throws MessageIncompleteException
	 */
	public void downloadCommonAddrBookAsync()
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		// There is no connected check here or in the other address book and password methods, so a
		// prior connect must have created the connection.
		EMPPSyncAddrBook emppSyncAddrBook = new EMPPSyncAddrBook();
		emppSyncAddrBook.setAddrBookType(EMPPSyncAddrBook.COMMON_ADDRESS_BOOK);
		emppSyncAddrBook.assignSequenceNumber();
		connection.send(emppSyncAddrBook.getData());
	}

	/**
	 * 异步同步个人地址薄
	 * 
	 * @throws IOException
	 * @throws ValueNotSetException
	 * @throws EMPPObjectException
	 * @throws HeaderIncompleteException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws InvalidEMPPObjectException
	 * @throws UnknownCommandIdException
	 * @throws MessageIncompleteException
	 */
	public void downloadPersonalAddrBookAsync()
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		EMPPSyncAddrBook emppSyncAddrBook = new EMPPSyncAddrBook();
		emppSyncAddrBook.setAddrBookType(EMPPSyncAddrBook.PERSONAL_ADDRESS_BOOK);
		emppSyncAddrBook.assignSequenceNumber();
		connection.send(emppSyncAddrBook.getData());
	}

	/**
	 * 异步修改密码
	 * 
	 * @param oldPassword
	 * @param newPassword
	 * @throws IOException
	 * @throws ValueNotSetException
	 * @throws EMPPObjectException
	 * @throws HeaderIncompleteException
	 * @throws NotEnoughDataInByteBufferException
	 * @throws InvalidEMPPObjectException
	 * @throws UnknownCommandIdException
	 * @throws MessageIncompleteException
	 */
	public void changePasswordAsync(String oldPassword, String newPassword)
			throws ValueNotSetException, MessageIncompleteException, UnknownCommandIdException,
			InvalidEMPPObjectException, NotEnoughDataInByteBufferException, HeaderIncompleteException, EMPPObjectException,
			IOException
	{
		EMPPChangePass emppChangePass = new EMPPChangePass();
		emppChangePass.setOldPassword(oldPassword);
		emppChangePass.setNewPassword(newPassword);
		emppChangePass.assignSequenceNumber();
		connection.send(emppChangePass.getData());
	}

	/**
	 * 判断commandId对应的消息是否能使用当前的业务能力
	 * 
	 * @param ability
	 *            业务能力
	 * @param commandId
	 *            消息标识
	 * @return true:可以使用，false:不能使用
	 */
	private static boolean checkAbility(int ability, int commandId)
	{
		// Ability values map as follows: 0 and 2 allow SubmitSM (4); 2 and 3 allow Question (19);
		// 1 and 3 allow SubmitSM2 (22). Any other command id is always allowed.
		switch (commandId)
		{
		case EMPPData.EMPP_SUBMIT:
			if (ability == COMMON_ABILITY || ability == MAIN_COMMON_ABILITY)
			{
				return true;
			} else
			{
				return false;
			}
		case EMPPData.EMPP_QUESTION:
			if (ability == MAIN_COMMON_ABILITY || ability == MAIN_SUBMIT2_ABILITY)
			{
				return true;
			} else
			{
				return false;
			}
		case EMPPData.EMPP_SUBMIT2:
			if (ability == SUBMIT2_ABILITY || ability == MAIN_SUBMIT2_ABILITY)
			{
				return true;
			} else
			{
				return false;
			}
		default:
			return true;
		}
	}

	private boolean recvThreadStopped = false;
	private boolean activeTestThreadStopped = false;

	private static class RecvThread extends Thread
	{
		private Vector queue;

		private ProcessThread processThread;

		final EmppApi emppApi;

		private RecvThread(EmppApi emppApi)
		{
			this.emppApi = emppApi;
			queue = new Vector();
			processThread = null;
		}

		private void close(Object e)
		{
			// Clears connected before terminateAsync so no terminate message is sent back here.
			// OnClosed receives either the terminate object or the IOException.
			emppApi.setConnected(false);
			try
			{
				emppApi.terminateAsync();
			} catch (Exception e1)
			{
			}
			if (emppApi.listener != null)
			{
				emppApi.listener.OnClosed(e);
			}
		}

		public void run()
		{
			this.setName("RecvThread\u7ebf\u7a0b");
			if (emppApi.listener != null)
			{
				// ProcessThread is started only when a listener exists at thread start.
				processThread = new ProcessThread(this);
				processThread.start();
			}
			// The loop exits on a disconnect, an interrupt or the stop flag. After the loop, the
			// ProcessThread is interrupted.
			while (emppApi.isConnected() && !interrupted() && !emppApi.recvThreadStopped)
			{
				EMPPObject emppObject = null;
				try
				{
					// 1.接收消息,永久就绪
					synchronized (emppApi.recvLock)
					{
						emppObject = emppApi.receive();
					}
					// 2.判断是不EmppResponse
					// 2.1回执
					if (emppObject instanceof EMPPSubmitSMResp)
					{
						EMPPSubmitSMResp resp = (EMPPSubmitSMResp) emppObject;
						Object key = String.valueOf(resp.getSequenceNumber());
						// The lock is removed before the response is stored and notified. A reply
						// whose sender already gave up, or that nobody is waiting for, is only
						// queued to the listener below.
						Object lock = emppApi.lockMap.remove(key);
						if (lock != null)
						{
							emppApi.respMap.put(key, resp);
							synchronized (lock)
							{
								lock.notify();
							}
						}
					}
					// 2.2.终止连接
					if (emppObject instanceof EMPPTerminate)
					{
						// 2.2.1..返回一个终止相应
						EMPPTerminate emppTerminate = (EMPPTerminate) emppObject;
						emppApi.sendResponse(emppTerminate.getEMPPResponse());
						// 2.2.2.调用close方法
						close(emppTerminate);
						// 2.2.3.跳出while
						break;
					}
					// 2.3.Answer
					if (emppObject instanceof EMPPAnswer)
					{
						EMPPAnswer answer = (EMPPAnswer) emppObject;
						String xml = answer.getAnswer();
						Element root = DomUtil.xml2Element(xml);
						Element no_ele = null;
						if (root != null)
							no_ele = root.getChild("q_no");
						EMPPAnswerResp emppAnswerResp = new EMPPAnswerResp();
						// Answers get an immediate reply: result 0 with the q_no text when
						// present, otherwise result 1.
						if (no_ele == null)
						{
							emppAnswerResp.setResult(EMPPAnswerResp.RESULT_ERROR);
							emppApi.sendResponse(emppAnswerResp);
						} else
						{
							emppAnswerResp.setResult(EMPPAnswerResp.RESULT_OK);
							emppAnswerResp.setQuestionNo(no_ele.getText());
							emppApi.sendResponse(emppAnswerResp);
						}
					}
					// 2.4.其他情况
					if (processThread != null)
						queue.add(emppObject);
					// 3.Object wait
					synchronized (queue)
					{
						// With a listener, every received object except a terminate is queued for
						// it, including submit responses and answers already handled above.
						queue.notify();
					}

				} catch (IOException e)
				{
					// 4.如果出现IOException
					// 4.1.调用close
					close(e);
					// 4.2.跳出while
					break;
				} catch (Exception e)
				{
					// Non-IO errors are reported and the loop keeps receiving. Only IOException
					// ends the thread.
					if (emppApi.listener != null)
					{
						emppApi.listener.OnError(e);
					}
				}
			}
			// 5.停止processThread
			if (processThread != null)
			{
				processThread.interrupt();
				processThread = null;
			}
		}

		static class ProcessThread extends Thread
		{
			final RecvThread recvThread;

			ProcessThread(RecvThread recvThread)
			{
				this.recvThread = recvThread;
			}

			public void run()
			{
				this.setName("ProcessThread\u7ebf\u7a0b");
				if (recvThread.emppApi.listener == null)
					return;
				while (recvThread.emppApi.isConnected() && !interrupted() && !recvThread.emppApi.recvThreadStopped)
				{
					// 1.不空,持续输出接收的消息
					while (!recvThread.queue.isEmpty())
					{
						// Messages are handed to the listener in arrival order, one at a time, on
						// this thread.
						EMPPObject obj = (EMPPObject) (recvThread.queue.remove(0));
						recvThread.emppApi.listener.onMessage(obj);
					}
					// 3.Object wait
					synchronized (recvThread.queue)
					{
						try
						{
							// 限时等待，避免在判断isEmpty期间错过notify而一直阻塞
							recvThread.queue.wait(5);
						} catch (InterruptedException e)
						{
						}
					}
				}
				// Threads restarted on a link that stays connected can stop this while the receive
				// thread is still in a read, so what it queues before it ends is handed on too.
				try
				{
					recvThread.join();
				} catch (InterruptedException e)
				{
				}
				while (recvThread.emppApi.isConnected() && !recvThread.queue.isEmpty())
				{
					recvThread.emppApi.listener.onMessage((EMPPObject) (recvThread.queue.remove(0)));
				}
			}
		}
	}

	private static class SendActiveThread extends Thread
	{
		final EmppApi emppApi;

		private SendActiveThread(EmppApi emppApi)
		{
			this.emppApi = emppApi;
		}

		public void run()
		{
			this.setName("activeTest\u7ebf\u7a0b");
			while (emppApi.isConnected() && !interrupted() && !emppApi.activeTestThreadStopped)
			{
				try
				{
					// 2.异步发送主动测试
					emppApi.sendActiveTestAsync();
					// Sends an active test first, then sleeps SEND_ACTIVE_TIME (29000 ms). The
					// first test goes out right after login.
					Thread.sleep(SEND_ACTIVE_TIME);
				} catch (IOException e)
				{
					// 2.2.1.调用close
					try
					{
						emppApi.terminateAsync();
					} catch (Exception e1)
					{
					}
					emppApi.setConnected(false);
					// 2.2.2.跳出while
					break;
				} catch (InterruptedException e2)
				{
					interrupt();
					// An interrupt during sleep ends the loop on its next check. The stop flag is
					// set only while this is still the instance's thread, so a replaced thread
					// cannot stop the one started after it.
					if (emppApi.activeThread == this)
						emppApi.activeTestThreadStopped = true;
				} catch (Exception e)
				{
					if (emppApi.listener != null)
					{
						emppApi.listener.OnError(e);
					}
				}
			}
		}
	}
}
