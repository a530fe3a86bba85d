package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;

import java.util.Map;

import javax.sql.DataSource;

/**
 * Injection bean definition for {@link GalmerenDataSourceListener}.
 */
@Generated
class $GalmerenDataSourceListener$Definition extends AbstractInitializableBeanDefinition {
  private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(
    GalmerenDataSourceListener.class, "<init>",
    new Argument[]{
      Argument.of(Environment.class, "environment"),
      Argument.of(BeanContext.class, "context")
    },
    null
  );

  /**
   * Creates the bean definition from the default definition.
   */
  public $GalmerenDataSourceListener$Definition() {
    this(GalmerenDataSourceListener.class, $CONSTRUCTOR);
  }

  @SuppressWarnings("unchecked")
  protected $GalmerenDataSourceListener$Definition(
      Class<GalmerenDataSourceListener> beanType,
      MethodOrFieldReference constructor) {
    super(beanType, constructor, $GalmerenDataSourceListener$Definition$Reference.$ANNOTATION_METADATA,null,null,null,null,$TYPE_ARGUMENTS,new PrecalculatedInfo(java.util.Optional.of("jakarta.inject.Singleton"),false,false,true,false,false,false,false,false));
  }

  private static final Map $TYPE_ARGUMENTS = Map.of("io.micronaut.context.event.BeanCreatedEventListener", new Argument[]{Argument.of(DataSource.class, "T")},"java.util.EventListener",new Argument[0],
"org.galmeren.micronaut.GalmerenDataSourceListener",new Argument[0]);

  @Override
  public Object instantiate(
      BeanResolutionContext resolutionContext,
      BeanContext context) {
    final GalmerenDataSourceListener $instance = new GalmerenDataSourceListener((Environment) getBeanForConstructorArgument(resolutionContext, context, 0, null), context);
    return inject(resolutionContext, context, $instance);
  }

  @Override
  public Object inject(
      BeanResolutionContext resolutionContext,
      BeanContext context,
      Object bean) {
    return super.inject(resolutionContext, context, bean);
  }
}
