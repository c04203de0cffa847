/*
 * STAND-IN for the NSUML metadata framework (ru.novosoft.mdf), which no package registry
 * serves. Only the members that the engine calls work; the others throw
 * UnsupportedOperationException. See README.md.
 */
package ru.novosoft.mdf.impl;

import java.util.Collection;
import java.util.List;

import javax.jmi.reflect.RefAssociation;
import javax.jmi.reflect.RefClass;
import javax.jmi.reflect.RefEnum;
import javax.jmi.reflect.RefFeatured;
import javax.jmi.reflect.RefObject;
import javax.jmi.reflect.RefPackage;
import javax.jmi.reflect.RefStruct;

/**
 * Base of the stand-in's JMI objects: the JMI members that nobody calls.
 */
abstract class MDFElement {

  static UnsupportedOperationException unsupported() {
    return new UnsupportedOperationException("Not supported by the ru.novosoft.mdf stand-in.");
  }

  /**
   * In this stub all of these members throw UnsupportedOperationException, unlike JMI, which
   * defines them to act on the object; for example, refMofId gives its MOF identifier.
   */
  public RefObject refMetaObject() { throw unsupported(); }
  public RefPackage refImmediatePackage() { throw unsupported(); }
  public String refMofId() { throw unsupported(); }
  public Collection refVerifyConstraints(boolean deepVerify) { throw unsupported(); }
  public void refSetValue(RefObject feature, Object value) { throw unsupported(); }
  public Object refGetValue(RefObject feature) { throw unsupported(); }
  public Object refInvokeOperation(RefObject operation, List args) { throw unsupported(); }
  public Object refInvokeOperation(String operation, List args) { throw unsupported(); }
  public RefStruct refCreateStruct(RefObject struct, List params) { throw unsupported(); }
  public RefStruct refCreateStruct(String struct, List params) { throw unsupported(); }
  public RefEnum refGetEnum(RefObject enumType, String name) { throw unsupported(); }
  public RefEnum refGetEnum(String enumType, String name) { throw unsupported(); }
  public void refDelete() { throw unsupported(); }
  public RefClass refClass(RefObject type) { throw unsupported(); }
  public RefPackage refPackage(RefObject nested) { throw unsupported(); }
  public RefAssociation refAssociation(RefObject association) { throw unsupported(); }
  public boolean refIsInstanceOf(RefObject type, boolean considerSubtypes) { throw unsupported(); }
  public RefFeatured refOutermostComposite() { throw unsupported(); }
  public Collection refAllLinks() { throw unsupported(); }
  public boolean refRemoveLink(RefObject first, RefObject second) { throw unsupported(); }
  public Collection refQuery(RefObject end, RefObject object) { throw unsupported(); }
}
