package obsano.mdaTransformation.rules.xml;

import obsano.mdaTransformation.Action;
import obsano.mdaTransformation.Guard;
import obsano.mdaTransformation.RuleContext;
import obsano.mdaTransformation.TransformationException;
import obsano.mdaTransformation.rules.el.ExpressionEvaluatorManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A guard/action that return true and dump a message.<br>
 * This guard behave like a No-Op (no operation) pseudo transformation.<br>
 * <br>
 * The logged String is any EL expression that will be evaluate before dumping it.<br>
 * <br>
 *  level(TRACE|DEBUG|INFO|WARN|ERROR|FATAL).
 *                If no log name is given, use System.out.println to dump the result,
 *                prefixed by the level when one is given.<br>
 *                With a log name and an unknown level, the result is dumped to System.out with the level.
 */
public class LogAction
  extends XmlAction
  implements Guard, Action
{
  protected String level;
  
  protected String msg;
  
  protected String logName;
  
  /**
   * Set only by initInternalLog when a log name is given; the level-specific adapters read it, so
   * they are valid only after that call.
   */
  protected Log log;
  
  /**
   * The kind of logging to process.
   */
  protected InternalLog internalLog;
  
  // TransformationRule implementation ...
  
  /**
   * Dump the log message.
   * @return always true
   */
  public boolean isAllowed(Object bean, RuleContext request)
      throws TransformationException
  {
    // Logging runs as a side effect of the guard test, so the message is dumped each time the
    // guard is evaluated.
    execute(bean, request);
    
    return true;
  }

  /**
   * Lazily initialize {@link #internalLog},
   * depending on {@link #logName} and {@link #level}.
   * 
   * Logging is done by this internal log.
   */
  public Object execute(Object bean, RuleContext request)
    throws TransformationException
  {
    // The adapter is chosen once; changing logName or level after the first execution has no
    // effect.
    if (internalLog == null)
      internalLog = initInternalLog();

    internalLog.log(bean, request);
    
    return null;
  }
  
  /**
   * Internal API: Return the adapter class that fit the external configuration.
   */
  protected InternalLog initInternalLog()
  {
    if (logName == null)
    {
      if (level == null)
        return new SystemOutLog();
      else
        return new SystemOutLevelLog();
    }
    else
    {
      // A log name without a level logs at fatal level, and the field itself is overwritten with
      // "fatal".
      if (level == null)
        level = "fatal";
      
      log = LogFactory.getLog(logName);                   
      
      // Level names match case-insensitively, so "Debug" and "DEBUG" both select debug logging.
      if ("trace".equalsIgnoreCase(level))
      {
        return new TraceLog();
      }
      else if ("debug".equalsIgnoreCase(level))
      {
        return new DebugLog();
      }
      else if ("info".equalsIgnoreCase(level))
      {
        return new InfoLog();
      }
      else if ("warn".equalsIgnoreCase(level))
      {
        return new WarnLog();
      }
      else if ("error".equalsIgnoreCase(level))
      {
        return new ErrorLog();
      }
      else if ("fatal".equalsIgnoreCase(level))
      {
        return new FatalLog();
      }
      else
      {
        // An unknown level with a log name falls back to System.out, printing the level as it was
        // given.
        return new SystemOutLevelLog();
      }
    }
  }
  
  protected Object computeMsg(Object bean, RuleContext request)
    throws TransformationException
  {
    // The message is an EL expression evaluated against the request; the bean argument is not used
    // here.
    Object res = ExpressionEvaluatorManager.evaluateObject(msg, request);

    return res;
  }
  
  // My operations ...
  
  /**
   * Define a user level for logging. (TRACE|DEBUG|INFO|WARN|ERROR|FATAL|?)
   */
  public String getLevel()
  {
    return level;
  }

  /**
   * @see #getLevel()
   */
  public void setLevel(String level)
  {
    this.level = level;
  }

  /**
   * The message to be logged.<br>
   * Could be any valid EL expression.
   */
  public String getMsg()
  {
    return msg;
  }

  /**
   * @see #getMsg()
   */
  public void setMsg(String msg)
  {
    this.msg = msg;
  }

  /**
   * The log category name to associate to this log.
   */
  public String getLogName()
  {
    return logName;
  }

  /**
   * @see #getLogName()
   */
  public void setLogName(String logName)
  {
    this.logName = logName;
  }

  /**
   * Log any entities (objects, collection, properties, any kind of data).
   */
  abstract class InternalLog
  {
    abstract void log(Object bean, RuleContext request)
      throws TransformationException;
  }

  /**
   * Used when no log name is known.
   */
  class SystemOutLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      System.out.println(computeMsg(bean, request));
    }
  }

  /**
   * Used when only a level is defined, or when the level is unknown.
   */
  class SystemOutLevelLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      // The prefix reads the current level field, for example "[note] text" when the level is
      // "note".
      System.out.println("[" + LogAction.this.level +"] " + computeMsg(bean, request));
    }
  }

  /**
   * Log at trace level.
   */
  class TraceLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      // The enabled check comes first, so the EL message is evaluated only when the level is
      // active.
      if (log.isTraceEnabled())
        log.trace(computeMsg(bean, request));
    }
  }

  /**
   * Log at debug level.
   */
  class DebugLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      if (log.isDebugEnabled())
        log.debug(computeMsg(bean, request));
    }
  }

  /**
   * Log at info level.
   */
  class InfoLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      if (log.isInfoEnabled())
        log.info(computeMsg(bean, request));
    }
  }

  /**
   * Log at warn level.
   */
  class WarnLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      if (log.isWarnEnabled())
        log.warn(computeMsg(bean, request));
    }
  }

  /**
   * Log at error level.
   */
  class ErrorLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      if (log.isErrorEnabled())
        log.error(computeMsg(bean, request));
    }
  }

  /**
   * Log at fatal level.
   */
  class FatalLog
    extends InternalLog
  {
    void log(Object bean, RuleContext request)
      throws TransformationException
    {
      if (log.isFatalEnabled())
        log.fatal(computeMsg(bean, request));
    }
  }
}
