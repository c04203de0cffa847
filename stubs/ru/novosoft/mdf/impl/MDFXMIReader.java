/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads the XMI 1.1 that MDFXMIWriter writes: classes are made by path, attribute values and
 * XMI.any elements are read as strings, and idrefs are resolved once the whole document is read.
 */
public class MDFXMIReader {

  protected Map objectsById = new HashMap();

  /**
   * Values to resolve at the end: {object, feature name, List of objects, strings and idrefs
   * (each in a String[1]), single}.
   */
  protected List pending = new ArrayList();

  public void read(MDFOutermostPackageImpl extent, InputStream in) throws IOException {
    Element root;
    try {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    } catch (ParserConfigurationException ex) {
      throw new IOException(ex.getMessage());
    } catch (SAXException ex) {
      throw new IOException("Bad XMI: " + ex.getMessage());
    }
    List roots = new ArrayList();
    for (Iterator iter = children(root).iterator(); iter.hasNext();) {
      Element content = (Element) iter.next();
      if (content.getTagName().equals("XMI.content")) {
        for (Iterator objects = children(content).iterator(); objects.hasNext();) {
          roots.add(readObject(extent, (Element) objects.next(), null));
        }
      }
    }
    for (Iterator iter = pending.iterator(); iter.hasNext();) {
      Object[] value = (Object[]) iter.next();
      List resolved = new ArrayList();
      for (Iterator items = ((List) value[2]).iterator(); items.hasNext();) {
        Object item = items.next();
        item = item instanceof String[] ? objectsById.get(((String[]) item)[0]) : item;
        if (item != null) {
          resolved.add(item);
        }
      }
      Object featureValue = resolved;
      if (Boolean.TRUE.equals(value[3])) {
        featureValue = resolved.isEmpty() ? null : resolved.get(0);
      }
      ((MDFObjectImpl) value[0]).features.put(value[1], featureValue);
    }
    extent.roots = roots;
  }

  protected MDFObjectImpl readObject(MDFOutermostPackageImpl extent, Element element, MDFObjectImpl composite) {
    MDFObjectImpl object = (MDFObjectImpl) extent.classByPath(element.getTagName()).refCreateInstance(null);
    object.composite = composite;
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr attribute = (Attr) attributes.item(i);
      if (attribute.getName().equals("xmi.id")) {
        objectsById.put(attribute.getValue(), object);
      } else if (!attribute.getName().startsWith("xmi.")) {
        object.features.put(attribute.getName(), attribute.getValue());
      }
    }
    for (Iterator iter = children(element).iterator(); iter.hasNext();) {
      Element feature = (Element) iter.next();
      String name = feature.getTagName().substring(feature.getTagName().lastIndexOf('.') + 1);
      List items = new ArrayList();
      for (Iterator parts = children(feature).iterator(); parts.hasNext();) {
        Element part = (Element) parts.next();
        if (part.hasAttribute("xmi.idref")) {
          items.add(new String[] {part.getAttribute("xmi.idref")});
        } else if (part.getTagName().equals("XMI.any")) {
          items.add(part.getTextContent());
        } else {
          items.add(readObject(extent, part, object));
        }
      }
      pending.add(new Object[] {object, name, items, Boolean.valueOf("true".equals(feature.getAttribute("single")))});
    }
    return object;
  }

  protected static List children(Element element) {
    List res = new ArrayList();
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element) {
        res.add(node);
      }
    }
    return res;
  }
}
