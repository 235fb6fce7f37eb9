package me.jallarix.skinsforminecraftpe.fragments;

class SkinCategoryMoreErrorCallback implements d.c.b_2 {

    final SkinCategoryFragment owner;

    SkinCategoryMoreErrorCallback(SkinCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object o) {
        onError((Throwable) o);
    }

    /**
     * A paging failure replaces the whole list with the error view.
     */
    public void onError(Throwable error) {
        owner.showError(error);
    }
}
