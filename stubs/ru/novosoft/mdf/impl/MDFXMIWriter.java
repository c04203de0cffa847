/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jmi.reflect.RefObject;

/**
 * Writes an extent as XMI 1.1: one element per object, named by its class path, written in full
 * once, nested in the first feature element of its composite that holds it; every other place
 * names it by xmi.idref. A single object value is marked single="true"; any other feature
 * element holds a collection, whose plain values are XMI.any elements holding their text.
 */
public class MDFXMIWriter {

  protected Map ids = new IdentityHashMap();

  protected Map written = new IdentityHashMap();

  public void write(MDFOutermostPackageImpl extent, OutputStream out) throws IOException {
    Writer writer = new OutputStreamWriter(out, "UTF-8");
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<XMI xmi.version=\"1.1\">\n<XMI.content>\n");
    List objects = new ArrayList();
    extent.collect(objects);
    for (Iterator iter = objects.iterator(); iter.hasNext();) {
      MDFObjectImpl object = (MDFObjectImpl) iter.next();
      if (object.composite() == null) {
        writeObject(writer, object, "  ");
      }
    }
    writer.write("</XMI.content>\n</XMI>\n");
    writer.flush();
  }

  protected String id(Object object) {
    String id = (String) ids.get(object);
    if (id == null) {
      id = "a" + (ids.size() + 1);
      ids.put(object, id);
    }
    return id;
  }

  protected void writeObject(Writer writer, MDFObjectImpl object, String indent) throws IOException {
    written.put(object, object);
    String path = object.refClass.path();
    writer.write(indent + "<" + path + " xmi.id=\"" + id(object) + "\"");
    List references = new ArrayList();
    for (Iterator iter = object.features.entrySet().iterator(); iter.hasNext();) {
      Map.Entry feature = (Map.Entry) iter.next();
      Object value = feature.getValue();
      if (value instanceof RefObject || value instanceof Collection) {
        references.add(feature);
      } else if (value != null) {
        writer.write(" " + feature.getKey() + "=\"" + escape(value.toString()) + "\"");
      }
    }
    if (references.isEmpty()) {
      writer.write("/>\n");
      return;
    }
    writer.write(">\n");
    for (Iterator iter = references.iterator(); iter.hasNext();) {
      Map.Entry feature = (Map.Entry) iter.next();
      Object value = feature.getValue();
      String element = path + "." + feature.getKey();
      writer.write(indent + "  <" + element + (value instanceof Collection ? "" : " single=\"true\"") + ">\n");
      Collection parts = value instanceof Collection ? (Collection) value : java.util.Collections.singleton(value);
      for (Iterator partIter = parts.iterator(); partIter.hasNext();) {
        Object part = partIter.next();
        if (!(part instanceof MDFObjectImpl)) {
          if (part != null) {
            writer.write(indent + "    <XMI.any>" + escape(part.toString()) + "</XMI.any>\n");
          }
          continue;
        }
        MDFObjectImpl partObject = (MDFObjectImpl) part;
        if (partObject.composite == object && !written.containsKey(partObject)) {
          writeObject(writer, partObject, indent + "    ");
        } else {
          writer.write(indent + "    <" + partObject.refClass.path() + " xmi.idref=\"" + id(partObject) + "\"/>\n");
        }
      }
      writer.write(indent + "  </" + element + ">\n");
    }
    writer.write(indent + "</" + path + ">\n");
  }

  protected static String escape(String text) {
    return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;")
      .replaceAll("\n", "&#10;").replaceAll("\r", "&#13;").replaceAll("\t", "&#9;");
  }
}
