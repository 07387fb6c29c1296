/*
 * Shows one actor from an ordered list of pages at a time and slides between them on horizontal
 * flings or on calls to changeNextPage and changePrevPage. The page list, currentPage and
 * previousPage are shared state. The add methods fill the list, and pagesUpdated makes each page a
 * child of this group and shows the current one. The anim methods move the outgoing and incoming
 * pages before the iterate methods change the index. pageChanging is set when an animation starts
 * and cleared by onPageChanged at its end, so requests made during a slide are ignored, and draw
 * clips every child to the group's own rectangle.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.Colors;

import java.util.ArrayList;
import java.util.List;

public class ScrollPage extends GdxGroup {

    GdxScene scene;
    /**
     * Ordered pages, where a next change moves toward higher indexes and the incoming page enters
     * from the right.
     */
    List<Actor> pages;
    int currentPage = 0;
    /**
     * Page left by the last successful change, hidden once its slide ends; it stays -1 until the
     * first change.
     */
    int previousPage = -1;
    float animTime = 0.3f;
    float animTimeOnFail = 0.2f;
    /**
     * True from the start of any slide or bounce until onPageChanged runs; both change methods
     * return early while it is set.
     */
    @SuppressWarnings("FieldCanBeLocal")
    boolean pageChanging;
    private final Rectangle scissorBounds = new Rectangle();
    private final Rectangle pageBounds = new Rectangle();
    @SuppressWarnings("FieldCanBeLocal")
    private final ActorGestureListener gestureListener = new ActorGestureListener() {
        @Override
        public void fling(InputEvent event, float velocityX, float velocityY, int button) {
            // Only a horizontal fling speed beyond 200 acts: negative (leftward) brings the next
            // page, positive the previous one.
            if (velocityX < -200) changeNextPage();
            else if (velocityX > 200) changePrevPage();
        }
    };
    @SuppressWarnings("FieldCanBeLocal")
    private final Runnable onPageChanged = new Runnable() {
        @Override
        public void run() {
            // After a bounce, previousPage still names the page the earlier change hid, so hiding
            // it again changes nothing; the check skips the initial -1.
            if (previousPage >= 0) {
                pages.get(previousPage).setVisible(false);
            }
            pageChanging = false;
        }
    };


    public ScrollPage(GdxScene context) {
        super (context);
        this.scene = context;
        init();
    }

    private void init () {
        pages = new ArrayList<Actor>();
        // page 네비게이션을 위한 기본 입력 헨들러를 추가한다.
        addListener(gestureListener);
    }

    /**
     * Example: with 3 pages, currentPage 1 has a next page (3 > 2), but currentPage 2 does not (3
     * > 3 is false).
     */
    private boolean hasNextPage () {
        return pages.size() > currentPage + 1;
    }

    private boolean hasPrevPage () {
        return pages.size() > 0 && currentPage - 1 >= 0;
    }

    private boolean iterateNextPage () {
        if (hasNextPage()) {
            previousPage = currentPage;
            currentPage++;
            return true;
        } else {
            return false;
        }
    }

    private boolean iteratePrevPage () {
        if (hasPrevPage()) {
            previousPage = currentPage;
            currentPage--;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The new list replaces the pages, whose actors leave this group. currentPage is not reset,
     * so the new list must hold more than currentPage entries, or pagesUpdated fails on get.
     */
    public void addPages (List<Actor> pages) {
        for (Actor actor : this.pages) {
            removeActor(actor);
        }
        for (Actor actor : pages) {
            actor.setVisible(false);
        }
        this.pages = pages;

        // update scrollpage
        pagesUpdated();
    }

    /**
     * Appends to the existing list without the duplicate check addPage makes.
     */
    public void addPages (Actor... pages) {
        for (Actor actor : pages) {
            actor.setVisible(false);
            this.pages.add(actor);
        }

        pagesUpdated();
    }

    public void addPage (Actor page) {
        if (pages.contains(page)) return;

        page.setVisible(false);
        pages.add(page);

        pagesUpdated();
    }

    /**
     * pages를 변경하거나, pages를 참조후 pages에 변경사항이 생길 경우 update를 호출해
     * page 목록을 갱신해줘야 정상 동작된다.
     */
    public void pagesUpdated () {
        // Returning here keeps get from being called on an empty list.
        if (pages.isEmpty()) return;

        // A page that is already in this group is removed and added again, which moves it to the
        // end of the child order.
        for (Actor actor : pages) {
            Group parent = actor.getParent();
            if (parent != null) {
                parent.removeActor(actor);
            }
            addActor(actor);
        }

        Actor currentPage = pages.get(this.currentPage);
        currentPage.setVisible(true);
    }

    public void changePrevPage () {
        // A slide still running finishes first.
        if (pages == null || pages.isEmpty() || pageChanging) {
            return;
        }

        // animToRight must run before iteratePrevPage because it reads currentPage as the outgoing
        // page and currentPage - 1 as the incoming one; after the decrement it would animate the
        // wrong pair.
        if (hasPrevPage()) {
            animToRight();
            iteratePrevPage();
        } else {
            if (pages.size() > 0) {
                animToRightFail();
            }
        }
    }

    public void changeNextPage () {
        if (pages == null || pages.isEmpty() || pageChanging) {
            return;
        }

        if (hasNextPage()) {
            animToLeft();
            iterateNextPage();
        } else {
            if (pages.size() > 0) {
                animToLeftFail();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 페이지 영역 밖은 그리지 않도록 scissor를 적용한다.
        pageBounds.set(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        // Converts the group's bounds into screen-space scissor bounds through the scene camera
        // and the batch transform.
        ScissorStack.calculateScissors(scene.viewport.getCamera(), batch.getTransformMatrix(), pageBounds, scissorBounds);

        // Sprites batched before this group are flushed first, so the new scissor does not clip
        // them.
        batch.flush();
        if (ScissorStack.pushScissors(scissorBounds)) {
            super.draw(batch, parentAlpha);
            // The pages are flushed while the clip is still active, before it is popped.
            batch.flush();
            ScissorStack.popScissors();
        }
    }

    private void animToLeft() {
        pageChanging = true;

        // The outgoing page slides one page width past the left edge while it fades out.
        Actor lastPage = pages.get(currentPage);
        lastPage.addAction(
                Actions.parallel
                        (
                                Actions.moveTo(-lastPage.getWidth(), lastPage.getY(), animTime),
                                Actions.fadeOut(animTime)
                        )
        );

        // The incoming page starts transparent at this group's right edge and slides to x 0. Only
        // its action ends with onPageChanged, and both actions take animTime, so they finish
        // together.
        Actor nextPage = pages.get(currentPage + 1);
        Colors.setActorAlpha(nextPage, 0);
        nextPage.setVisible(true);
        nextPage.setPosition(this.getWidth(), nextPage.getY());
        nextPage.addAction
                (
                        Actions.sequence
                                (
                                        Actions.parallel
                                                (
                                                        Actions.moveTo(0, nextPage.getY(), animTime),
                                                        Actions.fadeIn(animTime)
                                                ),
                                        Actions.run(onPageChanged)
                                )
                );
    }

    private void animToRight() {
        pageChanging = true;

        Actor lastPage = pages.get(currentPage);
        lastPage.addAction(
                Actions.parallel
                        (
                                Actions.moveTo(this.getWidth(), lastPage.getY(), animTime),
                                Actions.fadeOut(animTime)
                        )
        );

        Actor newPage = pages.get(currentPage - 1);
        Colors.setActorAlpha(newPage, 0);

        newPage.setVisible(true);
        newPage.setPosition(-newPage.getWidth(), newPage.getY());
        newPage.addAction
                (
                        Actions.sequence
                                (
                                        Actions.parallel
                                                (
                                                        Actions.moveTo(0, newPage.getY(), animTime),
                                                        Actions.fadeIn(animTime)
                                                ),
                                        Actions.run(onPageChanged)
                                )
                );
    }

    private void animToLeftFail() {
        // A next request at the last page nudges the page 40 to the left and back, 0.4 seconds in
        // all. Because moveTo takes absolute x, the page ends at 0.
        pageChanging = true;
        Actor currentPage = pages.get(this.currentPage);
        currentPage.addAction
                (
                        Actions.sequence
                                (
                                        Actions.moveTo(-40, currentPage.getY(), animTimeOnFail),
                                        Actions.moveTo(0, currentPage.getY(), animTimeOnFail),
                                        Actions.run(onPageChanged)
                                )
                );
    }

    private void animToRightFail() {
        pageChanging = true;
        Actor currentPage = pages.get(this.currentPage);
        currentPage.addAction
                (
                        Actions.sequence
                                (
                                        Actions.moveTo(40, currentPage.getY(), animTimeOnFail),
                                        Actions.moveTo(0, currentPage.getY(), animTimeOnFail),
                                        Actions.run(onPageChanged)
                                )
                );
    }
}
