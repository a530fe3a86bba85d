package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;

/**
 * Injection bean definition for {@link GalmerenHealthIndicator}.
 */
@Generated
class $GalmerenHealthIndicator$Definition extends AbstractInitializableBeanDefinition {
  private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(
    GalmerenHealthIndicator.class, "<init>",
    new Argument[]{
      Argument.of(Environment.class, "environment"),
      Argument.of(BeanContext.class, "beanContext")
    },
    null
  );

  /**
   * Creates the bean definition from the default definition.
   */
  public $GalmerenHealthIndicator$Definition() {
    this(GalmerenHealthIndicator.class, $CONSTRUCTOR);
  }

  @SuppressWarnings("unchecked")
  protected $GalmerenHealthIndicator$Definition(
      Class<GalmerenHealthIndicator> beanType,
      MethodOrFieldReference constructor) {
    super(beanType, constructor, $GalmerenHealthIndicator$Definition$Reference.$ANNOTATION_METADATA,null,null,null,null,null,new PrecalculatedInfo(java.util.Optional.of("jakarta.inject.Singleton"),false,false,true,false,false,false,false,false));
  }

  @Override
  public Object instantiate(
      BeanResolutionContext resolutionContext,
      BeanContext context) {
    final GalmerenHealthIndicator $instance = new GalmerenHealthIndicator((Environment) getBeanForConstructorArgument(resolutionContext, context, 0, null), context);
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
