package org.galmeren.micronaut;

import io.micronaut.context.AbstractInitializableBeanDefinition;
import io.micronaut.context.AbstractInitializableBeanDefinition.MethodOrFieldReference;
import io.micronaut.context.AbstractInitializableBeanDefinition.PrecalculatedInfo;
import io.micronaut.context.BeanContext;
import io.micronaut.context.BeanResolutionContext;
import io.micronaut.core.annotation.Generated;

import java.util.Optional;

@Generated
class $GalmerenMetrics$Definition extends AbstractInitializableBeanDefinition {
   private static final AbstractInitializableBeanDefinition.MethodOrFieldReference $CONSTRUCTOR = new AbstractInitializableBeanDefinition.MethodReference(GalmerenMetrics.class, "<init>", null, null);

   public Object instantiate(BeanResolutionContext resolutionContext, BeanContext context) {
      return this.inject(resolutionContext, context, new GalmerenMetrics());
   }

   @Override
   public Object inject(BeanResolutionContext resolutionContext, BeanContext context, Object instance) {
      return super.inject(resolutionContext, context, instance);
   }

   public $GalmerenMetrics$Definition() {
      this(GalmerenMetrics.class, $CONSTRUCTOR);
   }

   protected $GalmerenMetrics$Definition(Class beanType, MethodOrFieldReference constructor) {
      super(beanType, constructor, $GalmerenMetrics$Definition$Reference.$ANNOTATION_METADATA, null, null, null, null, null, new PrecalculatedInfo(Optional.empty(), false, false, true, false, false, false, false, false));
   }
}
