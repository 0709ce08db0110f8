/*
 * Reads and writes an XML user file whose root holds User elements, each with a Name attribute and
 * a Token child holding text, and takes the selected user name and the current token from
 * AccountManager. readUserInfo fills the in-memory userInfos list and returns one user.
 * saveUserInfo checks that list to choose between rewriting the token in place through updateToken
 * and writing a new one-user file through createUserInfoFile. Both writers serialize with
 * writeDocument in gb2312.
 */
package com.draletro.play.manager;

import com.draletro.play.entity.LocalUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class UserInfoStore {
    private static UserInfoStore instance;

    protected UserInfoStore() {
    }

    public static synchronized UserInfoStore getInstance() {
        if (instance == null) {
            instance = new UserInfoStore();
        }
        return instance;
    }

    /**
     * Filled only by readUserInfo, which appends without clearing; updateToken replaces it with an
     * empty Vector, so until the next read, saveUserInfo finds no match and goes to
     * createUserInfoFile.
     */
    Vector userInfos = new Vector();

    public static void writeDocument(Document doc, Writer writer, String encoding) {
        try {
            // 将Document输出
            DOMSource domSource = new DOMSource(doc);
            StreamResult result = new StreamResult(writer);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // The encoding property sets only the XML declaration; the Writer does the byte
            // encoding, so callers pass the same charset to both.
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.transform(domSource, result);
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }

    private void updateToken( String fileName) throws IOException, ParserConfigurationException, SAXException {
        // 创建解析器工厂
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // 创建解析器
        DocumentBuilder builder = factory.newDocumentBuilder();
        String path = "file://"+fileName;
        // 解析xml文档
        Document dom = builder.parse(path);
        // 获取XML文档的根Element。
        Element employees = dom.getDocumentElement();
        // 获取根Element下的所有User元素。
        NodeList employeeList = employees.getElementsByTagName("User");
        userInfos = new Vector();
        for (int i = 0; i < employeeList.getLength(); i++) {
            Element employee = (Element) employeeList.item(i);

            String itemName = employee.getAttribute("Name");
            // Every User whose Name equals the switch user name gets its token replaced, not just
            // the first one.
            if (itemName.equals(AccountManager.getInstance().getSwitchUserName())) {

                Element token = (Element) employee.getElementsByTagName("Token").item(0);
                // Overwrites the text node already under the first Token element, so that element
                // needs text content; a missing or empty Token throws here, and saveUserInfo
                // catches it.
                token.getFirstChild().setNodeValue(AccountManager.getInstance().getUserInfo().getToken());
            }

        }


        try {

            // Writes the edited DOM back over the same file it was parsed from.
            FileOutputStream fos = new FileOutputStream(
                    fileName);
            OutputStreamWriter out = new OutputStreamWriter(fos, "gb2312");
            writeDocument(dom, out, "gb2312");


            out.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    public LocalUserInfo readUserInfo(String fileName) throws IOException, ParserConfigurationException, SAXException {
        // 创建解析器工厂
        DocumentBuilderFactory factory = DocumentBuilderFactory
                .newInstance();
        // 创建解析器
        DocumentBuilder builder = factory.newDocumentBuilder();
        // 解析xml文档
        Document dom = builder.parse("file://" + fileName);
        LocalUserInfo localUserInfo = null;
        // 获取XML文档的根Element。
        Element employees = dom.getDocumentElement();
        // 获取根Element下的所有User元素。
        NodeList employeeList = employees.getElementsByTagName("User");
        // Each User becomes a LocalUserInfo added to userInfos. The loop stops at the one matching
        // a non-empty switch user name, so the result is that user, or the last User when none
        // match, or null when there are none.
        for (int i = 0; i < employeeList.getLength(); i++) {
            Element employee = (Element) employeeList.item(i);

            localUserInfo = new LocalUserInfo();


            localUserInfo.setName(employee.getAttribute("Name"));
            Element token = (Element) employee.getElementsByTagName("Token").item(0);
            localUserInfo.setToken(token.getFirstChild().getNodeValue());

            userInfos.add(localUserInfo);
            if (AccountManager.getInstance().getSwitchUserName() != null && !AccountManager.getInstance().getSwitchUserName().isEmpty()) {
                if (employee.getAttribute("Name").equals(AccountManager.getInstance().getSwitchUserName())) {
                    break;
                }


            }
        }
        return localUserInfo;

    }

    /**
     * The file is updated in place only when readUserInfo saw the switch user and the file still
     * exists; in every other case, createUserInfoFile rewrites the whole file with just
     * AccountManager's current user.
     */
    public void saveUserInfo(String fileName) {
        boolean isExist = false;
        for (int i = 0; i < userInfos.size(); i++) {
            LocalUserInfo uInfo = (LocalUserInfo) userInfos.get(i);
            if (uInfo.getName().equals(AccountManager.getInstance().getSwitchUserName())) {
                isExist = false;
                File f = new File(fileName);
                if (f.exists()) {
                    isExist = true;
                    try {
                        // 更新xml
                        updateToken(fileName);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
                break;
            }
        }

        if (!isExist) {
            createUserInfoFile(fileName);
        }
    }

    public void createUserInfoFile(String fileName) {
        // 创建工厂
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        try {
// 创建解析器
            builder = factory.newDocumentBuilder();
        } catch (Exception e) {

        }
// 创建一个空的DOM
        Document doc = builder.newDocument();


        Element root = doc.createElement("UserInfo");
        // 放到dom下
        doc.appendChild(root);
        {
            Element element = doc.createElement("User");
            // updateToken later matches entries against the switch user name, so it finds this
            // entry only when that name equals the stored user info's name used here.
            element.setAttribute("Name", AccountManager.getInstance().getUserInfo().getName());

            // 放到root下
            root.appendChild(element);
            {
                Element element2 = doc.createElement("Token");
                // 放到element下
                element.appendChild(element2);
                Text text = doc.createTextNode(AccountManager.getInstance().getUserInfo().getToken());
                // 放到element2下
                element2.appendChild(text);
            }

        }

        try {

            // FileOutputStream truncates any existing file, so any other users in it are replaced.
            FileOutputStream fos = new FileOutputStream(
                    fileName);
            OutputStreamWriter out = new OutputStreamWriter(fos, "gb2312");
            writeDocument(doc, out, "gb2312");

            out.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

}
