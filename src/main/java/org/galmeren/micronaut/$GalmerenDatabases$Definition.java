package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.context.env.Environment;
import io.micronaut.core.annotation.AnnotationValue;
import io.micronaut.core.annotation.Generated;
import io.micronaut.core.type.Argument;
import io.micronaut.inject.InitializingBeanDefinition;
import io.micronaut.inject.annotation.AnnotationMetadataSupport;
import io.micronaut.inject.annotation.DefaultAnnotationMetadata;

import java.util.List;
import java.util.Map;

/**
 * Injection bean definition for {@link GalmerenDatabases}.
 */
@Generated
class $GalmerenDatabases$Definition extends AbstractInitializableBeanDefinition implements InitializingBeanDefinition {
  private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(
    GalmerenDatabases.class, "<init>",
    new Argument[]{
      Argument.of(Environment.class, "environment"),
      Argument.of(BeanContext.class, "beanContext")
    },
    null
  );

  // the post-construct method createDataSources
  private static final AbstractInitializableBeanDefinition.MethodReference $INJECTION_METHODS = new AbstractInitializableBeanDefinition.MethodReference(
    GalmerenDatabases.class, "createDataSources",
    null,
    new DefaultAnnotationMetadata(Map.of("io.micronaut.context.annotation.Context", Map.of(), "io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires"))}), "jakarta.annotation.PostConstruct", Map.of()),
    Map.of("jakarta.inject.Scope", Map.of(), "jakarta.inject.Singleton", Map.of()),
    Map.of("jakarta.inject.Scope", Map.of(), "jakarta.inject.Singleton", Map.of()),
    Map.of("io.micronaut.context.annotation.Context", Map.of(), "io.micronaut.context.annotation.Requirements", Map.of("value", new AnnotationValue[]{new AnnotationValue("io.micronaut.context.annotation.Requires", Map.of("notEquals", "false", "property", "galmeren.enabled"), AnnotationMetadataSupport.getDefaultValues("io.micronaut.context.annotation.Requires"))}), "jakarta.annotation.PostConstruct", Map.of()),
    Map.of("jakarta.inject.Scope", List.of("jakarta.inject.Singleton"), "jakarta.inject.Singleton", List.of("io.micronaut.context.annotation.Context")),
    false,
    false
    ),
    true,
    false
  );

  /**
   * Creates the bean definition from the default definition.
   */
  public $GalmerenDatabases$Definition() {
    this(GalmerenDatabases.class, $CONSTRUCTOR);
  }

  @SuppressWarnings("unchecked")
  protected $GalmerenDatabases$Definition(
      Class<GalmerenDatabases> beanType,
      MethodOrFieldReference constructor) {
    super(beanType, constructor, $GalmerenDatabases$Definition$Reference.$ANNOTATION_METADATA,new io.micronaut.context.AbstractInitializableBeanDefinition.MethodReference[]{$INJECTION_METHODS},null,null,null,null,new PrecalculatedInfo(java.util.Optional.of("jakarta.inject.Singleton"),false,false,true,false,false,false,false,false));
  }

  @Override
  public Object instantiate(
      BeanResolutionContext resolutionContext,
      BeanContext context) {
    final GalmerenDatabases $instance = new GalmerenDatabases((Environment) getBeanForConstructorArgument(resolutionContext, context, 0, null), context);
    final Object $injected = inject(resolutionContext, context, $instance);
    initialize(resolutionContext, context, $injected);
    return $injected;
  }

  @Override
  public Object inject(
      BeanResolutionContext resolutionContext,
      BeanContext context,
      Object bean) {
    return super.inject(resolutionContext, context, bean);
  }

  @Override
  public Object initialize(
      BeanResolutionContext resolutionContext,
      BeanContext context,
      Object bean) {
    GalmerenDatabases $mySource = (GalmerenDatabases) bean;
     super.postConstruct(resolutionContext, context, bean);
     $mySource.createDataSources();
    return $mySource;
  }
}
