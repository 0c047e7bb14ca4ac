/*
 * Downloads an XML document over HTTP GET and turns each update element into an UpdateInfo whose
 * text comes from the nested info element. Parsing is event-driven: the document start creates the
 * result list, an update start tag begins a new entry, info fills it, and the matching end tag
 * appends it. Socket timeouts raised before parsing are rethrown to the caller. Other failures are
 * logged and whatever was collected so far is returned, which is null if parsing never reached the
 * document start.
 */
package com.raltazo.iweight.utils;

import com.raltazo.iweight.entity.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParseXml {


    /**
     * Connect and read timeouts are each 4000 ms. Example: the input <update><info>v2
     * notes</info></update> yields a list with one UpdateInfo whose info is "v2 notes".
     */
    public List<UpdateInfo> PullParseInfoXML(String url) throws SocketTimeoutException {
        InputStream inputStream;
        List<UpdateInfo> list=null;
        UpdateInfo updateInfo = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            inputStream = conn.getInputStream();
            // 1、获取pull解析器
            XmlPullParser pullParser = XmlPullParserFactory.newInstance().newPullParser();
            // 2、设置输入参数，具体编码看你要解析的文件的内容
            pullParser.setInput(inputStream, "UTF-8");
            // 2、获取第一个事件类型,
            int type = pullParser.getEventType();

            // 3、循环解析pullParser，直到文档结束
            while (type != XmlPullParser.END_DOCUMENT) {
                try{
                    //4.1获取节点名
                    String nodeName = pullParser.getName();
                    switch (type) {
                        case XmlPullParser.START_TAG:
                            //<update>
                            if ("update".equals(nodeName)) {
                                updateInfo = new UpdateInfo();
                                //<info>
                            } else if ("info".equals(nodeName)) {
                                // nextText consumes everything up to the closing info tag, so the
                                // following next() moves past it.
                                updateInfo.setInfo(pullParser.nextText());
                            }
                            break;
                        //5、文档开始
                        case XmlPullParser.START_DOCUMENT:
                            //实例化集合类
                            list = new ArrayList<UpdateInfo>();
                            break;
                        //结束节点
                        case XmlPullParser.END_TAG:
                            //</update>
                            if ("update".equals(nodeName)) {
                                list.add(updateInfo);
                                //置为空，便于重新赋值
                                updateInfo = null;
                            }
                            break;
                    }
                    //6、拿取下一个事件类型
                    type = pullParser.next();
                }catch(NumberFormatException e){
                    // Because SocketTimeoutException is an IOException, a read timeout during
                    // parsing lands in these inner handlers. It returns the partial list rather
                    // than propagating; entries already appended are kept.
                    e.printStackTrace();
                    return list;
                }catch (IOException e) {
                    e.printStackTrace();
                    return list;
                }
            }
        } catch (SocketTimeoutException e) {
            // Rethrown so the caller can tell a timeout apart from other failures, which only
            // yield a null or partial list.
            throw e;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is released on every exit path, including the early returns inside
            // the loop.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return list;
    }
}
